/*
 * One transaction row with id, type, time, amount and counterpart, all public String fields with
 * plain accessors.
 */
package com.melveren.cloudpiano.bean;

/**
 * 我的云动力详细列表
 */
public class DerailedListBean {

    public String id;
    public String transactType;
    public String transactTime;
    /**
     * The amount is text, so totals need parsing first, with null or non-numeric values handled;
     * for example, "12" + "3" as Strings gives "123", not 15.
     */
    public String transactAmount;
    public String transactObject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransactType() {
        return transactType;
    }

    public void setTransactType(String transactType) {
        this.transactType = transactType;
    }

    public String getTransactTime() {
        return transactTime;
    }

    public void setTransactTime(String transactTime) {
        this.transactTime = transactTime;
    }

    public String getTransactAmount() {
        return transactAmount;
    }

    public void setTransactAmount(String transactAmount) {
        this.transactAmount = transactAmount;
    }

    public String getTransactObject() {
        return transactObject;
    }

    public void setTransactObject(String transactObject) {
        this.transactObject = transactObject;
    }
}
