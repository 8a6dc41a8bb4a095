/*
 * Holds one showcased work as plain bean state: its text, media paths, engagement counts, author
 * details and competition labels, returned by getters with no checks or conversion. Counts and the
 * creation time are kept as strings, so callers must parse them before doing arithmetic or
 * ordering; orderNumber is the only numeric field.
 */
package com.melveren.cloudpiano.entity;

/**
 * 达人作品
 */
public class MUserWorkData {
    private String id;
    private String title;
    private String content;
    private String videoCover;
    private String videoPath;
    private String midiPath;
    /**
     * Play, like, collection and comment counts are strings as received. A value such as "12" must
     * be parsed before it is compared, and the field reads null until it is set.
     */
    private String playAmount;
    private String likeAmount;
    private String collectionAmount;
    private String commentAmount;
    /**
     * Creation time is kept as text; nothing here enforces a format.
     */
    private String createTime;
    private String clientType;
    private String authorId;
    private String authorName;
    private String authorHeadpic;
    private String competitionGroupName;
    private String competitionTypeName;
    /**
     * The only primitive field, so it reads 0 until set, while every String field reads null.
     */
    private int orderNumber;
    /**
     * The reward bean total is kept as a string, like the other counts.
     */
    private String rewardsBeanAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public void setMidiPath(String midiPath) {
        this.midiPath = midiPath;
    }

    public String getPlayAmount() {
        return playAmount;
    }

    public void setPlayAmount(String playAmount) {
        this.playAmount = playAmount;
    }

    public String getLikeAmount() {
        return likeAmount;
    }

    public void setLikeAmount(String likeAmount) {
        this.likeAmount = likeAmount;
    }

    public String getCollectionAmount() {
        return collectionAmount;
    }

    public String getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(String commentAmount) {
        this.commentAmount = commentAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorHeadpic() {
        return authorHeadpic;
    }

    public void setAuthorHeadpic(String authorHeadpic) {
        this.authorHeadpic = authorHeadpic;
    }

    public String getCompetitionGroupName() {
        return competitionGroupName;
    }

    public void setCompetitionGroupName(String competitionGroupName) {
        this.competitionGroupName = competitionGroupName;
    }

    public String getCompetitionTypeName() {
        return competitionTypeName;
    }

    public void setCompetitionTypeName(String competitionTypeName) {
        this.competitionTypeName = competitionTypeName;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getRewardsBeanAmount() {
        return rewardsBeanAmount;
    }

    public void setRewardsBeanAmount(String rewardsBeanAmount) {
        this.rewardsBeanAmount = rewardsBeanAmount;
    }
}
