/*
 * Serializable holder pairing a result and a reason string with a list of MyComment entries; the
 * list's field and its accessors use the spelling myComent.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
    private String result;
    private List<MyComment> myComent;
    private String reason;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<MyComment> getMyComent() {
        return myComent;
    }

    public void setMyComent(List<MyComment> myComent) {
        this.myComent = myComent;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
