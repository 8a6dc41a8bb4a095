/*
 * Wraps a list of PracticeData entries held under "data"; the list stays null until it is set.
 */
package com.melveren.cloudpiano.entity;

import java.util.List;

/**
 * 练习课 (fastjson 解析)
 */
public class ClassPractice {
    private List<PracticeData> data;

    public List<PracticeData> getData() {
        return data;
    }

    public void setData(List<PracticeData> data) {
        this.data = data;
    }
}
