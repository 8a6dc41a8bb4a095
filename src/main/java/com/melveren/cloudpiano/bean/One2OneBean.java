/*
 * Describes one entry with an id, a name, a cover, three int flags and two string fields for a
 * student user id and a course number.
 */
package com.melveren.cloudpiano.bean;

public class One2OneBean {

    private String id;
    private String name;
    private String cover;
    /**
     * isTask, isPractice and isHomework are ints, not booleans; this class does not limit them to
     * any range, and unset ones read as 0.
     */
    private int isTask;
    private int isPractice;
    private int isHomework;
    private String studentUserId;
    /**
     * courseNum is a String, so numeric ordering or arithmetic on it needs conversion by the
     * caller.
     */
    private String courseNum;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIsTask() {
        return isTask;
    }

    public void setIsTask(int isTask) {
        this.isTask = isTask;
    }

    public int getIsPractice() {
        return isPractice;
    }

    public void setIsPractice(int isPractice) {
        this.isPractice = isPractice;
    }

    public int getIsHomework() {
        return isHomework;
    }

    public void setIsHomework(int isHomework) {
        this.isHomework = isHomework;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }
}
