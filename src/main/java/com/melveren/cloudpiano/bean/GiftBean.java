/*
 * One gift record: the gift name and image, number, bean amount, reward time, and the giver's id,
 * head picture and name. All fields are public Strings with getters and setters that pass values
 * through unchanged.
 */
package com.melveren.cloudpiano.bean;

/**
 *  我的作品礼物总计,礼物明细返回
 */
public class GiftBean {

    public String giftName;
    public String giftImage;
    /**
     * number and beanAmount are text, so totalling several records needs each parsed first; for
     * example, number "3" and beanAmount "10" both need Integer.parseInt before any arithmetic.
     */
    public String number;
    public String beanAmount;
    public String rewardsTime;
    /**
     * The giver fields default to null and are set independently of the gift fields.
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
