/*
 * One gift line on a work: gift id, image, name and count.
 */
package com.melveren.cloudpiano.bean;

/**
 * 作品收到的礼物
 */
public class WorkGiftBean {
    private String giftId;
    private String giftImage;
    private String giftName;
    /**
     * Count held as a string, not int.
     */
    private String number;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getNumber() {
        return number;
    }
}
