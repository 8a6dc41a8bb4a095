/*
 * Message-list response: resultData holds the total count as an int next to the list of
 * MessageBean items, reached through getResultData().
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 消息列表接口的返回json
 */
public class GsonMsgBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * Parsed as an int; it defaults to 0 when the response does not fill it.
         */
        private int total;
        private List<MessageBean> list;

        public int getTotal() {
            return total;
        }

        public List<MessageBean> getList() {
            return list;
        }
    }
}
