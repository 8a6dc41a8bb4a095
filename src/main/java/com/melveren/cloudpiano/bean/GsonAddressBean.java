/*
 * Response wrapper adding a resultData with ip and port, both kept as strings, to the base reply
 * code and message.
 */
package com.melveren.cloudpiano.bean;

/**
 * 获取服务器TCP地址接口的返回json
 */
public class GsonAddressBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String ip;
        private String port;

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }
    }
}
