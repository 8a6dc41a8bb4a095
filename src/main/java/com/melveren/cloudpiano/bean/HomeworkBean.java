/*
 * One homework item: id, title, creation time, cover image, a niceng and the play count, every
 * field a string with no numeric parsing.
 */
package com.melveren.cloudpiano.bean;

/**
 * 课程作业
 */
public class HomeworkBean {
    private String id;
    private String title;
    private String createTime;
    private String videoCover;
    private String niceng;
    /**
     * String count, not int; parse before comparing.
     */
    private String playAmount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getNiceng() {
        return niceng;
    }

    public String getPlayAmount() {
        return playAmount;
    }
}
