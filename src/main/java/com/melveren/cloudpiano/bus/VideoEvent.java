/*
 * Pairs an int type code, given meaning by its users, with one video item.
 */
package com.melveren.cloudpiano.bus;

import com.melveren.cloudpiano.bean.VideoListBean;

public class VideoEvent {

    public int type;

    public VideoListBean data;

    public VideoEvent(int type, VideoListBean data) {
        this.type = type;
        this.data = data;
    }
}
