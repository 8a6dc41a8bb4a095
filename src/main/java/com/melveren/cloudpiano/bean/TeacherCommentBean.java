/*
 * One teacher offered for commenting: id, name, headpic, introduction and cost.
 */
package com.melveren.cloudpiano.bean;

/**
 * 点评老师
 */
public class TeacherCommentBean {
    private String id;
    private String teacherName;
    private String teacherHeadpic;
    private String introduce;
    /**
     * Cost is kept as a string; parse it before any comparison or sum.
     */
    private String costBean;

    public String getId() {
        return id;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherHeadpic() {
        return teacherHeadpic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCostBean() {
        return costBean;
    }
}
