package com.melveren.cloudpiano.bean;

/**
 * 课程作业 (CourseListBean.courseHomeworkList 的项)
 */
public class CourseHomeworkBean {
}
