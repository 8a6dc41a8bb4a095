package com.melveren.cloudpiano.bean;

/**
 * 人气排行的礼物项, 与 WorkRankingItemBean 同形
 */
public class PopularityRankingitemBean extends WorkRankingItemBean {
}
