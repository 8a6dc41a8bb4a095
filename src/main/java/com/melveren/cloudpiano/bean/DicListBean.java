/*
 * Pairs a type name with its competition groups; the getter returns the held ArrayList itself, not
 * a copy.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

/**
 * 比赛类别及其组别
 */
public class DicListBean {
    private String typeName;
    private ArrayList<CompetitionGroupList> competitionGroupList;

    public String getTypeName() {
        return typeName;
    }

    public ArrayList<CompetitionGroupList> getCompetitionGroupList() {
        return competitionGroupList;
    }
}
