/*
 * Holds one entry of a work list: the work's media paths, counters, author details and competition
 * labels. Every field is a public String with a matching getter and setter, so callers may use
 * either; the accessors add no checks or conversion. No field has a default, so any value never
 * set stays null.
 */
package com.melveren.cloudpiano.bean;

/**
 * 我的作品社区列表请求返回(问答)
 */
public class AskMyworkBean {

    /**
     * id and type are kept as text, so comparing them needs equals rather than ==, since they are
     * String objects.
     */
    public String id;
    public String type;
    public String title;
    public String content;
    /**
     * Collection, like, play and comment amounts are all stored as String, so arithmetic on them
     * needs parsing first, with null or non-numeric text handled; for example,
     * Integer.parseInt(null) throws NumberFormatException.
     */
    public String collectionAmount;
    public String videoCover;
    public String likeAmount;
    public String playAmount;
    /**
     * createTime is raw text; no date parsing happens in this class.
     */
    public String createTime;
    /**
     * midiPath, videoPath and videoCover are stored exactly as given, with no validation.
     */
    public String midiPath;
    public String videoPath;
    public String authorId;
    public String authorName;
    public String authorHeadpic;
    /**
     * Competition group and type names are plain labels that stay null when never set.
     */
    public String competitionGroupName;
    public String competitionTypeName;
    /**
     * loginUserCollect and loginUserLike are String flags rather than booleans, so their meaning
     * rests on the text values callers compare against.
     */
    public String loginUserCollect;
    public String commentAmount;
    public String loginUserLike;


    /**
     * Each accessor below only returns or assigns its public field, so writing the field directly
     * has the same effect.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getCollectionAmount() {
        return collectionAmount;
    }

    public void setCollectionAmount(String collectionAmount) {
        this.collectionAmount = collectionAmount;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getLikeAmount() {
        return likeAmount;
    }

    public void setLikeAmount(String likeAmount) {
        this.likeAmount = likeAmount;
    }

    public String getPlayAmount() {
        return playAmount;
    }

    public void setPlayAmount(String playAmount) {
        this.playAmount = playAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public void setMidiPath(String midiPath) {
        this.midiPath = midiPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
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

    public String getLoginUserCollect() {
        return loginUserCollect;
    }

    public void setLoginUserCollect(String loginUserCollect) {
        this.loginUserCollect = loginUserCollect;
    }

    public String getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(String commentAmount) {
        this.commentAmount = commentAmount;
    }

    public String getLoginUserLike() {
        return loginUserLike;
    }

    public void setLoginUserLike(String loginUserLike) {
        this.loginUserLike = loginUserLike;
    }
}
