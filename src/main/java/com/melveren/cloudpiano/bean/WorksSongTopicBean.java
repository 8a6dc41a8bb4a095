/*
 * One playlist card: id, name, cover, play count as a string and a separate bizId, used by both
 * the recommended-group and collected-playlist responses.
 */
package com.melveren.cloudpiano.bean;

/**
 * 歌单
 */
public class WorksSongTopicBean {
    private String id;
    private String name;
    private String cover;
    private String playNum;
    private String bizId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPlayNum() {
        return playNum;
    }

    public String getBizId() {
        return bizId;
    }
}
