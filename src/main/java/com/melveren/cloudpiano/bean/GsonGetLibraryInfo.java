/*
 * Response for a group-class introduction: a single resultData object with the class name, total,
 * teacher name, intro text, cover and content, every field a string.
 */
package com.melveren.cloudpiano.bean;

/**
 * 集体课简介接口的返回json
 */
public class GsonGetLibraryInfo extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String name;
        /**
         * Kept as a string rather than a number, so callers must parse it themselves before doing
         * any arithmetic or comparison with it.
         */
        private String total;
        private String teacherName;
        private String libraryIntro;
        private String cover;
        private String content;

        public String getName() {
            return name;
        }

        public String getTotal() {
            return total;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getLibraryIntro() {
            return libraryIntro;
        }

        public String getCover() {
            return cover;
        }

        public String getContent() {
            return content;
        }
    }
}
