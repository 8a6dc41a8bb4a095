/*
 * Adds a HomeWorkDetail as resultData to GsonBaseBean; it is null until the setter runs, and the
 * getter returns that same object.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.HomeWorkDetail;

/**
 * 机构作业详情
 */
public class GsonOrgHomeWorkDetailBean  extends GsonBaseBean{

    private HomeWorkDetail resultData;

    public HomeWorkDetail getResultData() {
        return resultData;
    }

    public void setResultData(HomeWorkDetail resultData) {
        this.resultData = resultData;
    }
}
