/*
 * resultData is a top-level array here, not an object, of report-type entries, each made of a
 * string id and a display name and nothing else.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 举报类型列表接口的返回json
 */
public class GsonJubaolistBean extends GsonBaseBean {
    private List<ResultData> resultData;

    public List<ResultData> getResultData() {
        return resultData;
    }

    public static class ResultData {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
