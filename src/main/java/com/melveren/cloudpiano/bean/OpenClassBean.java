/*
 * One open class: id, title, author, branch name, video cover and play, like and comment counts,
 * every field a string.
 */
package com.melveren.cloudpiano.bean;

/**
 * 公开课
 */
public class OpenClassBean {
    private String id;
    private String title;
    private String author;
    private String branchName;
    private String videoCover;
    /**
     * The three counters here are strings, so convert them before any numeric use or sorting.
     */
    private String playAmount;
    private String likeAmount;
    private String commentAmount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getPlayAmount() {
        return playAmount;
    }

    public String getLikeAmount() {
        return likeAmount;
    }

    public String getCommentAmount() {
        return commentAmount;
    }
}
