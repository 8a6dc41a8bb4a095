/*
 * Adds a single int payload, resultData, to what GsonBaseBean provides; until it is set, it reads
 * as 0.
 */
package com.melveren.cloudpiano.bean;

public class GsonSampleIntBean extends GsonBaseBean {
    private int resultData;

    public int getResultData() {
        return resultData;
    }

    public void setResultData(int resultData) {
        this.resultData = resultData;
    }
}
