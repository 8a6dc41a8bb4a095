/*
 * Wraps a response whose payload is a UserInfoData, added to what GsonBaseBean provides;
 * getResultData() returns null until it is set.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.UserInfoData;

public class GsonUserBean extends GsonBaseBean {

    private UserInfoData resultData;

    public UserInfoData getResultData() {
        return resultData;
    }

    public void setResultData(UserInfoData resultData) {
        this.resultData = resultData;
    }
}
