/*
 * Adds an OrgLearningHome as resultData to GsonBaseBean; it is null until set, and the getter
 * returns that same object.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.OrgLearningHome;

/**
 * 获取机构学习首页的作业信息
 */
public class GsonOrgLearningHomeBean extends GsonBaseBean {

    private OrgLearningHome resultData;

    public OrgLearningHome getResultData() {
        return resultData;
    }

    public void setResultData(OrgLearningHome resultData) {
        this.resultData = resultData;
    }
}
