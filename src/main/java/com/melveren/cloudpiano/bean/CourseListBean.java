/*
 * Describes one course: its text details, a homework flag, a creation date, lists of homework and
 * video entries, a review flag and a teacher id. Fields are private and reachable only through
 * getter and setter pairs, which pass values through unchanged.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 视频课程列表
 */
public class CourseListBean {

    private String id;
    private String name;
    private String keynote;
    private String job;
    /**
     * isHomework is an int flag that stays 0 when never assigned.
     */
    private int isHomework;
    private String createDate;
    /**
     * Both lists start null, so callers that iterate them need a null check. The getters return
     * the stored list itself, so changes made through it alter this bean.
     */
    private List<CourseHomeworkBean> courseHomeworkList;
    private List<CourseVideoBean> courseVideoList;
    /**
     * iscomment is an int flag that defaults to 0 when never set.
     */
    private int iscomment; // 是否点评过该视频
    private String teacherUserId; // 老师的id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeynote() {
        return keynote;
    }

    public void setKeynote(String keynote) {
        this.keynote = keynote;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public int getIsHomework() {
        return isHomework;
    }

    public void setIsHomework(int isHomework) {
        this.isHomework = isHomework;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<CourseHomeworkBean> getCourseHomeworkList() {
        return courseHomeworkList;
    }

    public void setCourseHomeworkList(List<CourseHomeworkBean> courseHomeworkList) {
        this.courseHomeworkList = courseHomeworkList;
    }

    public List<CourseVideoBean> getCourseVideoList() {
        return courseVideoList;
    }

    public void setCourseVideoList(List<CourseVideoBean> courseVideoList) {
        this.courseVideoList = courseVideoList;
    }

    public int getIscomment() {
        return iscomment;
    }

    public void setIscomment(int iscomment) {
        this.iscomment = iscomment;
    }

    public String getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(String teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

}
