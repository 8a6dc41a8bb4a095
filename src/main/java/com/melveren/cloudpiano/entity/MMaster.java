/*
 * Wraps a list of MMasterData entries held under "data"; the list is null until it is set.
 */
package com.melveren.cloudpiano.entity;

import java.util.List;

/**
 * 名师作品列表 (fastjson 解析)
 */
public class MMaster {
    private List<MMasterData> data;

    public List<MMasterData> getData() {
        return data;
    }

    public void setData(List<MMasterData> data) {
        this.data = data;
    }
}
