/*
 * Exposes a student's name and headpic through getters only; the class never assigns them.
 */
package com.melveren.cloudpiano.entity;

/**
 * 机构学生
 */
public class OrgStudent {
    private String name;
    private String headpic;

    public String getName() {
        return name;
    }

    public String getHeadpic() {
        return headpic;
    }
}
