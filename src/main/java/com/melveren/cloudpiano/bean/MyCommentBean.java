/*
 * One teacher comment entry: content, comment time, a type string, and the commenting user's
 * headpic and niceng.
 */
package com.melveren.cloudpiano.bean;

/**
 * 老师点评
 */
public class MyCommentBean {
    private String content;
    private String commentTime;
    /**
     * Kept as a string; this class does not interpret it.
     */
    private String type;
    private String userHeadpic;
    private String userNiceng;

    public String getContent() {
        return content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getType() {
        return type;
    }

    public String getUserHeadpic() {
        return userHeadpic;
    }

    public String getUserNiceng() {
        return userNiceng;
    }
}
