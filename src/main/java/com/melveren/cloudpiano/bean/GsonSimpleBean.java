/*
 * Generic response whose resultData is a single string; unlike the other wrappers here it also has
 * a setter.
 */
package com.melveren.cloudpiano.bean;

public class GsonSimpleBean extends GsonBaseBean {
    private String resultData;

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }
}
