/*
 * Work-list response: resultData wraps a list of WorksBean items, read through
 * getResultData().getList(), null at either level if omitted.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 作品列表接口的返回json
 */
public class GsonWorkListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<WorksBean> list;

        public List<WorksBean> getList() {
            return list;
        }
    }
}
