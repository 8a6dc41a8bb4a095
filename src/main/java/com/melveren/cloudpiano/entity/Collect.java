/*
 * Serializable holder for a result string, a reason string and a list of CollectData items, with
 * plain getters and setters that store and return the list reference as given.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;
import java.util.List;

public class Collect implements Serializable {
    private String result;
    private List<CollectData> myCollect;
    private String reason;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<CollectData> getMyCollect() {
        return myCollect;
    }

    public void setMyCollect(List<CollectData> myCollect) {
        this.myCollect = myCollect;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
