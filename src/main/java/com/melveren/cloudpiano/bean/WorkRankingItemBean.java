/*
 * Holds one ranking row: a gift's image and name with a count kept as text.
 */
package com.melveren.cloudpiano.bean;

public class WorkRankingItemBean {
    public String workGiftImage;
    public String workGiftName;//": "装饰1",
    /**
     * Sorting rows by amount needs parsing, because string order puts "22" before "5".
     */
    public String amount;//": "22"

    public String getWorkGiftImage() {
        return workGiftImage;
    }

    public void setWorkGiftImage(String workGiftImage) {
        this.workGiftImage = workGiftImage;
    }

    public String getWorkGiftName() {
        return workGiftName;
    }

    public void setWorkGiftName(String workGiftName) {
        this.workGiftName = workGiftName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
