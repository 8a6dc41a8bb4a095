/*
 * Response wrapper nesting a list of GrantListBean under resultData, alongside the base bean's
 * reply code and message.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 名师授课列表接口的返回json
 */
public class GsonGetGrantCourseListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<GrantListBean> list;

        public List<GrantListBean> getList() {
            return list;
        }
    }
}
