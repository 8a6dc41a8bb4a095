/*
 * Holds one gift record as plain string fields: the gift's name and image, a count, an amount, a
 * time, and the giver's id, head picture and name. Every field is public and also has a getter and
 * setter, so code may read or write either way with the same effect.
 */
package com.melveren.cloudpiano.bean;

public class TrophyBean {
    public String giftName;// "装饰1",
    public String giftImage;
    /**
     * Counts arrive as text, so callers must parse number and beanAmount before any arithmetic;
     * parsing fails on null, empty or non-digit text.
     */
    public String number;// "2",
    public String beanAmount;// "5"
    /**
     * The time is kept as an unparsed string; this class fixes no format for it.
     */
    public String rewardsTime;
    /**
     * The three giver fields are separate strings, so nothing here keeps id, picture and name in
     * step with each other.
     */
    public String benefactorId;
    public String benefactorHeadpic;
    public String benefactorName;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBeanAmount() {
        return beanAmount;
    }

    public void setBeanAmount(String beanAmount) {
        this.beanAmount = beanAmount;
    }

    public String getRewardsTime() {
        return rewardsTime;
    }

    public void setRewardsTime(String rewardsTime) {
        this.rewardsTime = rewardsTime;
    }

    public String getBenefactorId() {
        return benefactorId;
    }

    public void setBenefactorId(String benefactorId) {
        this.benefactorId = benefactorId;
    }

    public String getBenefactorHeadpic() {
        return benefactorHeadpic;
    }

    public void setBenefactorHeadpic(String benefactorHeadpic) {
        this.benefactorHeadpic = benefactorHeadpic;
    }

    public String getBenefactorName() {
        return benefactorName;
    }

    public void setBenefactorName(String benefactorName) {
        this.benefactorName = benefactorName;
    }

}
