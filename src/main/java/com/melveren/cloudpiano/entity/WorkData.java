/*
 * Serializable record of one published work and its social data: client and user details, work id
 * and name, cover, release date, the mid, work and comment strings, the islike, isfavorite and
 * iscomment flags, and counts of hits, comments, favourites and thumbs-up. All seventeen fields
 * are Strings with a plain getter and setter each, so numbers and flags are carried as text and
 * every field is null until set.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

public class WorkData implements Serializable {
    private String clientid;
    /**
     * hits is a count held as text, the same as commentnum, favoritesnum and thumbupnum below, so
     * callers have to parse it before doing any arithmetic.
     */
    private String hits;
    /**
     * islike, isfavorite and, further down, iscomment are flag strings; nothing in this class
     * restricts which values they take.
     */
    private String islike;
    private String isfavorite;
    private String releasedate;
    private String username;
    private String workid;
    private String headportrait;
    private String workname;
    private String cover2;
    /**
     * mid, work and comment are stored as opaque strings that this class neither parses nor
     * checks.
     */
    private String mid;
    private String work;
    private String comment;

    private String iscomment;
    private String commentnum; //评论数量
    private String favoritesnum; //收藏
    private String thumbupnum; //点赞数

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getThumbupnum() {
        return thumbupnum;
    }

    public void setThumbupnum(String thumbupnum) {
        this.thumbupnum = thumbupnum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getFavoritesnum() {
        return favoritesnum;
    }

    public void setFavoritesnum(String favoritesnum) {
        this.favoritesnum = favoritesnum;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(String isfavorite) {
        this.isfavorite = isfavorite;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public String getWorkname() {
        return workname;
    }

    public void setWorkname(String workname) {
        this.workname = workname;
    }

    public String getCover2() {
        return cover2;
    }

    public void setCover2(String cover2) {
        this.cover2 = cover2;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
