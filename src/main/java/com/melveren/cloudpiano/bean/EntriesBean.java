/*
 * Combines a promotion status with an EnrollItem and a MusicCommunityBean for one list entry.
 */
package com.melveren.cloudpiano.bean;

/**
 * 音乐社区---进击的菜鸟列表
 */
public class EntriesBean {

    public String promotionStatus;
    /**
     * enrollItem is private while the other two fields are public. Both nested objects start as
     * new instances, so their getters return non-null unless a setter passes null.
     */
    private EnrollItem enrollItem = new EnrollItem();
    public MusicCommunityBean musicCommunity = new MusicCommunityBean();

    public String getPromotionStatus() {
        return promotionStatus;
    }

    public void setPromotionStatus(String promotionStatus) {
        this.promotionStatus = promotionStatus;
    }

    public MusicCommunityBean getMusicCommunity() {
        return musicCommunity;
    }

    public EnrollItem getEnrollItem() {
        return enrollItem;
    }

    public void setEnrollItem(EnrollItem enrollItem) {
        this.enrollItem = enrollItem;
    }

    public void setMusicCommunity(MusicCommunityBean musicCommunity) {
        this.musicCommunity = musicCommunity;
    }
}
