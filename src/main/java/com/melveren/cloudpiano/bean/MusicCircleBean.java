/*
 * Minimal music-circle work: title, content, play count and video cover, all strings, with no id
 * field to look the work up by.
 */
package com.melveren.cloudpiano.bean;

/**
 * 音乐圈作品
 */
public class MusicCircleBean {
    private String title;
    private String content;
    private String playAmount;
    private String videoCover;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPlayAmount() {
        return playAmount;
    }

    public String getVideoCover() {
        return videoCover;
    }
}
