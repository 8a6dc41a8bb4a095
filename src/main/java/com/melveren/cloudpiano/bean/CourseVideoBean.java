package com.melveren.cloudpiano.bean;

/**
 * 课程视频 (CourseListBean.courseVideoList 的项)
 */
public class CourseVideoBean {
}
