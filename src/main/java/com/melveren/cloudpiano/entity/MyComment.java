/*
 * Serializable record of one comment and the work it belongs to: the comment's id, time, user and
 * content, plus the worksId, the work's title, videoCover, createTime and a play count. Every
 * field is a String except playAmount, and each accessor only stores or returns its field.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

public class MyComment implements Serializable {
    private String id;
    private String plTime;
    private String plUser;
    private String plContent;
    private String worksId;
    private String title;
    private String videoCover;
    private String createTime;
    /**
     * Kept as an int that reads 0 until set, whereas SelectionData keeps its playAmount as a
     * String.
     */
    private int playAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlTime() {
        return plTime;
    }

    public void setPlTime(String plTime) {
        this.plTime = plTime;
    }

    public String getPlUser() {
        return plUser;
    }

    public void setPlUser(String plUser) {
        this.plUser = plUser;
    }

    public String getPlContent() {
        return plContent;
    }

    public void setPlContent(String plContent) {
        this.plContent = plContent;
    }

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPlayAmount() {
        return playAmount;
    }

    public void setPlayAmount(int playAmount) {
        this.playAmount = playAmount;
    }
}
