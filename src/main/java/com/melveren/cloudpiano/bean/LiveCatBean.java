/*
 * Live category as a plain string id and display-name pair.
 */
package com.melveren.cloudpiano.bean;

/**
 * 直播分类
 */
public class LiveCatBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
