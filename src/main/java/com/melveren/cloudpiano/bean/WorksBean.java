/*
 * Holds one published work: ids, media paths, author details, text and counters, each with a
 * getter and a setter. It implements Serializable so a whole instance can be written out, and
 * every field is a String, int or boolean, all of which serialize. Two getters, getNiceng and
 * getUserName, read the same field, and toString returns only the cover path.
 */
package com.melveren.cloudpiano.bean;

import java.io.Serializable;

public class WorksBean implements Serializable {


    private String id;
    private String userId;
    /**
     * Counters are ints that default to 0 when unset; adding past Integer.MAX_VALUE wraps them to
     * a negative number.
     */
    private int likeAmount;
    private int commentAmount;
    private int collectionAmount;
    private String videoPath;
    private String midiPath;
    private String videoCover;
    private String headpic;
    private String niceng;
    private String createTime;
    private String content;
    private String title;
    private int playAmount;
    /**
     * An int status whose code meanings are not defined in this class.
     */
    private int auditStatus;
    private int heatAmount;
    private int shareAmount;
    /**
     * Kept as a String, not a boolean, so callers test it by comparing text, and it is null until
     * set.
     */
    private String isLike;
    /**
     * Starts false on every new instance and is changed only through setCommented.
     */
    private boolean isCommented =false;

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getHeatAmount() {
        return heatAmount;
    }

    public void setHeatAmount(int heatAmount) {
        this.heatAmount = heatAmount;
    }

    public int getShareAmount() {
        return shareAmount;
    }

    public void setShareAmount(int shareAmount) {
        this.shareAmount = shareAmount;
    }

    /**
     * The setter and getter use boolean naming, so bean introspection sees this property as
     * "commented".
     */
    public void setCommented(boolean commented) {
        isCommented = commented;
    }

    public boolean isCommented() {
        return isCommented;
    }

    /**
     * Anything that prints or shows a WorksBean as text gets only the cover path, or "null" when
     * no cover is set.
     */
    @Override
    public String toString() {
        return videoCover;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getNiceng() {
        return niceng;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public int getLikeAmount() {
        return likeAmount;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public int getCollectionAmount() {
        return collectionAmount;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public String getHeadpic() {
        return headpic;
    }

    /**
     * Returns niceng, the same value as getNiceng; there is no separate user-name field.
     */
    public String getUserName() {
        return niceng;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setNiceng(String niceng) {
        this.niceng = niceng;
    }


    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlayAmount() {
        return playAmount;
    }

    public void setPlayAmount(int playAmount) {
        this.playAmount = playAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLikeAmount(int likeAmount) {
        this.likeAmount = likeAmount;
    }

    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }

    public void setCollectionAmount(int collectionAmount) {
        this.collectionAmount = collectionAmount;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setMidiPath(String midiPath) {
        this.midiPath = midiPath;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
