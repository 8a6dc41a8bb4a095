/*
 * Adds a nested result to GsonBaseBean holding three separate lists of HomeworkBean: homeworkList,
 * myHomeworkList and homeworkList2.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 获取网课作业接口的返回json
 */
public class GsonHomeWorkBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Static nested class with three independent list fields. Each starts null and is stored and
     * returned by reference, so setting one leaves the others unchanged.
     */
    public static class ResultDataBean {
        private List<HomeworkBean> homeworkList;

        public List<HomeworkBean> getHomeworkList() {
            return homeworkList;
        }

        public void setHomeworkList(List<HomeworkBean> homeworkListX) {
            this.homeworkList = homeworkListX;
        }

        public List<HomeworkBean> getMyHomeworkList() {
            return myHomeworkList;
        }

        public void setMyHomeworkList(List<HomeworkBean> myHomeworkListX) {
            this.myHomeworkList = myHomeworkListX;
        }

        /**
         * Fields here follow their accessors; declaration order does not matter in Java.
         */
        private List<HomeworkBean> myHomeworkList;

        public List<HomeworkBean> getHomeworkList2() {
            return homeworkList2;
        }

        public void setHomeworkList2(List<HomeworkBean> homeworkList2) {
            this.homeworkList2 = homeworkList2;
        }

        private List<HomeworkBean> homeworkList2;
    }
}
