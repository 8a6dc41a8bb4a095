/*
 * Adds a list of OrgStudent as resultData to GsonBaseBean; the list is null until set and is kept
 * and returned by reference.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.OrgStudent;

import java.util.List;

/**
 * 机构学生列表
 */
public class GsonOrgStudentsNoClassBean extends GsonBaseBean {

    private List<OrgStudent> resultData;

    public List<OrgStudent> getResultData() {
        return resultData;
    }

    public void setResultData(List<OrgStudent> list) {
        this.resultData = list;
    }
}
