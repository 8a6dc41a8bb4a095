/*
 * Collection-list response: resultData wraps a list of MyCollect entries, reached through
 * getResultData().getList(), with both levels null when the response omits them.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.MyCollect;
import java.util.List;

/**
 * 我的收藏列表接口的返回json
 */
public class GsonMyCollectBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<MyCollect> list;

        public List<MyCollect> getList() {
            return list;
        }
    }
}
