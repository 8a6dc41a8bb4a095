/*
 * Response listing one group-class lesson's files: resultData is a top-level JSON array, not an
 * object, whose items each give a string id, a display name and a file path.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 集体课课时文件接口的返回json
 */
public class GsonGetLibraryFileBean extends GsonBaseBean {
    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String id;
        private String filePath;
        private String name;

        public String getId() {
            return id;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getName() {
            return name;
        }
    }
}
