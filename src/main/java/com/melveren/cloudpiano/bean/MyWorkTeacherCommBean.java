/*
 * A work's teacher-comment record: its id and creation date, the type and content of the latest
 * comment only, and the teacher's headpic and niceng.
 */
package com.melveren.cloudpiano.bean;

/**
 * 作品的老师点评
 */
public class MyWorkTeacherCommBean {
    private String id;
    private String createDate;
    /**
     * Only the last comment is carried; earlier ones are not part of this bean.
     */
    private String lastCommentType;
    private String lastCommentContent;
    private String teacherHeadpic;
    private String teacherNiceng;

    public String getId() {
        return id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getLastCommentType() {
        return lastCommentType;
    }

    public String getLastCommentContent() {
        return lastCommentContent;
    }

    public String getTeacherHeadpic() {
        return teacherHeadpic;
    }

    public String getTeacherNiceng() {
        return teacherNiceng;
    }
}
