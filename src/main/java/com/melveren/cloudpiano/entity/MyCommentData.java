/*
 * Serializable pair of strings holding a comment's text (commentinfo) and its commentTime, with a
 * getter and setter for each.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

public class MyCommentData implements Serializable {
    private String commentTime;
    private String commentinfo;

    public String getCommentinfo() {
        return commentinfo;
    }

    public void setCommentinfo(String commentinfo) {
        this.commentinfo = commentinfo;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }
}
