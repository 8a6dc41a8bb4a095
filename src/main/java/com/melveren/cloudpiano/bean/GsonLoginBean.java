/*
 * Adds a UserInfo as resultData to GsonBaseBean; it is null until set and is stored and returned
 * by reference.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.UserInfo;

/**
 * 封装用于存储登录返回的用户数据的类
 */
public class GsonLoginBean extends GsonBaseBean {
    private UserInfo resultData;

    public UserInfo getResultData() {
        return resultData;
    }

    public void setResultData(UserInfo resultData) {
        this.resultData = resultData;
    }
}
