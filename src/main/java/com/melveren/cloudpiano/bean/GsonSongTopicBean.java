/*
 * Recommended-playlist response: resultData is an array of groups, each with an id, a name and its
 * own list of WorksSongTopicBean playlists, so callers iterate two levels to reach a playlist.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 推荐歌单接口的返回json
 */
public class GsonSongTopicBean extends GsonBaseBean {
    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String id;
        private String name;
        private List<WorksSongTopicBean> songTopicList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<WorksSongTopicBean> getSongTopicList() {
            return songTopicList;
        }
    }
}
