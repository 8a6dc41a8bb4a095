/*
 * Liked-track list response: resultData wraps a list of SongLikeBean entries, read through
 * getResultData().getList(), null at either level if omitted.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 重听(喜欢的曲目)列表接口的返回json
 */
public class GsonSongLikeListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<SongLikeBean> list;

        public List<SongLikeBean> getList() {
            return list;
        }
    }
}
