/*
 * One home featured entry: id, name, author name, brief, two separate cover images (cover and
 * recommendCover) and an int play count.
 */
package com.melveren.cloudpiano.bean;

/**
 * 首页名师/专题
 */
public class MusicHomeMaster {
    private String id;
    private String name;
    private String authorName;
    private String brief;
    private String cover;
    private String recommendCover;
    /**
     * Unlike playNum in the playlist beans, this one is an int and defaults to 0.
     */
    private int playNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBrief() {
        return brief;
    }

    public String getCover() {
        return cover;
    }

    public String getRecommendCover() {
        return recommendCover;
    }

    public int getPlayNum() {
        return playNum;
    }
}
