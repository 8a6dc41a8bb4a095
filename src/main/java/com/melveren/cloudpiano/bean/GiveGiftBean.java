/*
 * Result of giving a gift: the work gift id, an amount and a bean amount, all public Strings with
 * plain accessors.
 */
package com.melveren.cloudpiano.bean;

/**
 * 赠送礼物返回
 */
public class GiveGiftBean {

    public String workGiftId;
    /**
     * Both amounts are text, so numeric use needs parsing and a null check.
     */
    public String amount;
    public String beanAmount;

    public String getWorkGiftId() {
        return workGiftId;
    }

    public void setWorkGiftId(String workGiftId) {
        this.workGiftId = workGiftId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBeanAmount() {
        return beanAmount;
    }

    public void setBeanAmount(String beanAmount) {
        this.beanAmount = beanAmount;
    }
}
