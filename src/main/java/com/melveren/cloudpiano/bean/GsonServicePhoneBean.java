/*
 * resultData is a bare string here, not an object, holding the returned phone number.
 */
package com.melveren.cloudpiano.bean;

/**
 * 获取市场部电话接口的返回json
 */
public class GsonServicePhoneBean extends GsonBaseBean {
    private String resultData;

    public String getResultData() {
        return resultData;
    }
}
