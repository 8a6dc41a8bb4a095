/*
 * Wraps a response whose payload mixes five string values with three lists, of GrantListBean,
 * MusicMasterClass and OpenClassBean, reached through getResultData() and then the payload's
 * getters.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

public class GsonYSKTBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    public static class ResultDataBean {

        /**
         * The time values are kept as strings with no parsing or unit handling here, so any
         * arithmetic on them must first convert them at the caller.
         */
        private String learnTime;
        private String currentTime;
        private String weekTime;
        /**
         * isBind and grantLock are strings rather than booleans; this class does not check their
         * values, so any comparison against expected values belongs to the caller.
         */
        private String isBind;
        private String grantLock;
        /**
         * The three lists default to null, and their setters keep the caller's list reference, so
         * a later change to that list is visible through the getter.
         */
        private List<GrantListBean> grantList;
        private List<MusicMasterClass> classList;
        private List<OpenClassBean> openClassList;

        public String getLearnTime() {
            return learnTime;
        }

        public void setLearnTime(String learnTime) {
            this.learnTime = learnTime;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public String getWeekTime() {
            return weekTime;
        }

        public void setWeekTime(String weekTime) {
            this.weekTime = weekTime;
        }

        public List<GrantListBean> getGrantList() {
            return grantList;
        }

        public void setGrantList(List<GrantListBean> grantList) {
            this.grantList = grantList;
        }

        public List<MusicMasterClass> getClassList() {
            return classList;
        }

        public void setClassList(List<MusicMasterClass> classList) {
            this.classList = classList;
        }

        public List<OpenClassBean> getOpenClassList() {
            return openClassList;
        }

        public void setOpenClassList(List<OpenClassBean> openClassList) {
            this.openClassList = openClassList;
        }

        public String getIsBind() {
            return isBind;
        }

        public void setIsBind(String isBind) {
            this.isBind = isBind;
        }

        public String getGrantLock() {
            return grantLock;
        }

        public void setGrantLock(String grantLock) {
            this.grantLock = grantLock;
        }
    }
}
