/*
 * Adds an OrgPersonalCenter as resultData to GsonBaseBean; it is null until set, and the getter
 * returns that same object.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.OrgPersonalCenter;

/**
 * 机构个人中心
 */
public class GsonOrgPersonalCenterBean extends GsonBaseBean {

    private OrgPersonalCenter resultData;

    public OrgPersonalCenter getResultData() {
        return resultData;
    }

    public void setResultData(OrgPersonalCenter resultData) {
        this.resultData = resultData;
    }
}
