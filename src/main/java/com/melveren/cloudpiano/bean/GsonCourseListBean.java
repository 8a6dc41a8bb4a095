/*
 * Adds a list of CourseListBean as resultData to GsonBaseBean; the getter returns the stored list
 * itself.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 课程列表
 */
public class GsonCourseListBean extends GsonBaseBean {

    private List<CourseListBean> resultData;

    public List<CourseListBean> getResultData() {
        return resultData;
    }

    public void setResultData(List<CourseListBean> list) {
        this.resultData = list;
    }
}
