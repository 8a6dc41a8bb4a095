package com.melveren.cloudpiano.net;

import okhttp3.HttpUrl;

/**
 * OnSuccess receives the request URL, so one callback can serve several endpoints.
 */
public interface RetrofitCallBack {

    /**
     * 数据请求成功
     *
     * @param url  url
     * @param data 返回的数据
     */
    void OnSuccess(HttpUrl url, Object data);

    /**
     * 数据请求异常
     *
     * @param errorCode  错误代码
     * @param errMessage 错误信息
     */
    void OnFailed(int errorCode, String errMessage);

    /**
     * 其他异常
     */
    void OnOtherException(int state, String fromCode);

}
