/*
 * Adds only the isCollect string to the inherited WorksBean fields; it has no setter.
 */
package com.melveren.cloudpiano.entity;

import com.melveren.cloudpiano.bean.WorksBean;

/**
 * 音乐广场作品: 即 WorksBean 加上是否已收藏
 */
public class SquareData extends WorksBean {
    private String isCollect;

    public String getIsCollect() {
        return isCollect;
    }
}
