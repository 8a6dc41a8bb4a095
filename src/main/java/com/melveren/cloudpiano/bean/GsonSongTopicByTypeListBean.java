/*
 * resultData is a flat array of playlists for one category, each with a string id, name, cover and
 * play count, and no nested track list.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 分类歌单接口的返回json
 */
public class GsonSongTopicByTypeListBean extends GsonBaseBean {
    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String id;
        private String name;
        private String cover;
        /**
         * The play count arrives as a string, so it must be parsed before any numeric comparison
         * or sort.
         */
        private String playNum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getPlayNum() {
            return playNum;
        }
    }
}
