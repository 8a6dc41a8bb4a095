/*
 * One ranked work: id, title, author, video cover, an orderNumber string, and the list of
 * WorkRankingItemBean entries attached to it.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 作品排行
 */
public class WorkRankingBean {
    private String id;
    private String title;
    private String authorName;
    private String videoCover;
    private String orderNumber;
    /**
     * Null when the response omits it; check before iterating.
     */
    private List<WorkRankingItemBean> orderItems;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public List<WorkRankingItemBean> getOrderItems() {
        return orderItems;
    }
}
