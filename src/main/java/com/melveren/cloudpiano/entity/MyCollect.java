/*
 * Exposes the title, videoCover and collectTime of one collected item through getters only; the
 * class never assigns them.
 */
package com.melveren.cloudpiano.entity;

/**
 * 我的收藏
 */
public class MyCollect {
    private String title;
    private String videoCover;
    private String collectTime;

    public String getTitle() {
        return title;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getCollectTime() {
        return collectTime;
    }
}
