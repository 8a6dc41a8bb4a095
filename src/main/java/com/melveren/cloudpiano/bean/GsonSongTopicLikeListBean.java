/*
 * Collected-playlist response: resultData wraps a list of WorksSongTopicBean cards, read through
 * getResultData().getList(), null at either level if omitted.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 收藏的歌单列表接口的返回json
 */
public class GsonSongTopicLikeListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<WorksSongTopicBean> list;

        public List<WorksSongTopicBean> getList() {
            return list;
        }
    }
}
