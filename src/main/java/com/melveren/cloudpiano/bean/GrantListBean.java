/*
 * Data holder for one lesson item: id, title, nickname, cover URL and avatar URL, all read through
 * getters.
 */
package com.melveren.cloudpiano.bean;

/**
 * 名师授课
 */
public class GrantListBean {
    private String id;
    private String title;
    private String niceng;
    private String videoCover;
    private String headpic;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNiceng() {
        return niceng;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getHeadpic() {
        return headpic;
    }
}
