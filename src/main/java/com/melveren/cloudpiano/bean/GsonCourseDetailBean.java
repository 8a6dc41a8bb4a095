/*
 * Adds a single CourseListBean as resultData to GsonBaseBean; the field stays null until set.
 */
package com.melveren.cloudpiano.bean;

/**
 * 单个课程信息
 */
public class GsonCourseDetailBean extends GsonBaseBean {

    private CourseListBean resultData;

    public CourseListBean getResultData() {
        return resultData;
    }

    public void setResultData(CourseListBean resultData) {
        this.resultData = resultData;
    }
}
