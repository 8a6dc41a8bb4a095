/*
 * resultData is a top-level array of music-circle categories, each a string id and a display name,
 * with no nested lists.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 音乐圈分类接口的返回json
 */
public class GsonYyqfengleiBean extends GsonBaseBean {
    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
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
