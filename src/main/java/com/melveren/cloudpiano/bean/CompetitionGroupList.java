/*
 * Data holder for one competition group: an id and a group name, exposed through getters only.
 */
package com.melveren.cloudpiano.bean;

/**
 * 比赛组别
 */
public class CompetitionGroupList {
    private String id;
    private String groupName;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }
}
