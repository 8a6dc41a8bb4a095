package com.melveren.cloudpiano.bean;

/**
 * 报名的比赛组别 (EnrollItem.competitionGroup)
 */
public class CompetitionGroup {
}
