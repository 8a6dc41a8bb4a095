/*
 * Adds a list of One2OneBean as resultData to GsonBaseBean; the list is stored and returned by
 * reference.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 课表列表
 */
public class GsonClassStudyBean extends GsonBaseBean {

    private List<One2OneBean> resultData;

    public List<One2OneBean> getResultData() {
        return resultData;
    }

    public void setResultData(List<One2OneBean> list) {
        this.resultData = list;
    }


}
