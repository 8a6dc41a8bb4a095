/*
 * Play-history response: resultData wraps a list of SongPlayBean entries, read through
 * getResultData().getList(), null at either level if omitted.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 播放记录列表接口的返回json
 */
public class GsonSongPlayListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<SongPlayBean> list;

        public List<SongPlayBean> getList() {
            return list;
        }
    }
}
