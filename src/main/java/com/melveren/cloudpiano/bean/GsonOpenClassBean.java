/*
 * Open-class list response: resultData wraps a list of OpenClassBean entries, read via
 * getResultData().getList(), either level null if the response omits it.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 公开课列表接口的返回json
 */
public class GsonOpenClassBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<OpenClassBean> list;

        public List<OpenClassBean> getList() {
            return list;
        }
    }
}
