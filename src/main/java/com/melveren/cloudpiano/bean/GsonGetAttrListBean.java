/*
 * Response wrapper nesting a list of GuanzhuBean under resultData, on top of the base bean's reply
 * code and message.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.GuanzhuBean;
import java.util.List;

/**
 * 关注/粉丝列表接口的返回json
 */
public class GsonGetAttrListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<GuanzhuBean> list;

        public List<GuanzhuBean> getList() {
            return list;
        }
    }
}
