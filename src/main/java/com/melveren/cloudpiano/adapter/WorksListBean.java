/*
 * Read-only data holder with an id, title and cover URL, exposed through getters only.
 */
package com.melveren.cloudpiano.adapter;

/**
 * 作品详情页的其他作品
 */
public class WorksListBean {
    private String id;
    private String title;
    private String videoCover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoCover() {
        return videoCover;
    }
}
