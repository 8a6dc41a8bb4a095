/*
 * Adds a list of UserInfoData as resultData to GsonBaseBean; the list is null until set and is
 * returned by reference.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.UserInfoData;

import java.util.List;

/**
 * 乐谱搜索个人信息，达人榜
 */
public class GsonDarenBean extends GsonBaseBean {
    private List<UserInfoData> resultData;

    public List<UserInfoData> getResultData() {
        return resultData;
    }

    public void setResultData(List<UserInfoData> list) {
        this.resultData = list;
    }
}
