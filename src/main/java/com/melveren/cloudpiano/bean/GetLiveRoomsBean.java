/*
 * Holds a single publish URL string for a live room.
 */
package com.melveren.cloudpiano.bean;

/**
 * 直播间
 */
public class GetLiveRoomsBean {
    private String publishurl;

    public String getPublishurl() {
        return publishurl;
    }
}
