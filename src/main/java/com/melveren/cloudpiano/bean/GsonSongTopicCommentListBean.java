/*
 * Playlist comment-list response: resultData wraps a list of MusicListCommentBean items, read via
 * getResultData().getList(), null at either level if omitted.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 歌单点评列表接口的返回json
 */
public class GsonSongTopicCommentListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<MusicListCommentBean> list;

        public List<MusicListCommentBean> getList() {
            return list;
        }
    }
}
