/*
 * Wraps a list of MUserWorkData entries held under "list", not "data"; the list is null until set.
 */
package com.melveren.cloudpiano.entity;

import java.util.List;

/**
 * 达人作品列表 (fastjson 解析)
 */
public class MUserWork {
    private List<MUserWorkData> list;

    public List<MUserWorkData> getList() {
        return list;
    }

    public void setList(List<MUserWorkData> list) {
        this.list = list;
    }
}
