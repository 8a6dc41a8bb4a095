/*
 * One home banner: a cover image, the isOut and outHref link fields, and video and MIDI paths; the
 * class itself does not decide which one a tap uses.
 */
package com.melveren.cloudpiano.bean;

/**
 * 首页轮播图
 */
public class MusicClassBanner {
    private String coverPath;
    private String isOut;
    private String outHref;
    private String videoPath;
    private String midiPath;

    public String getCoverPath() {
        return coverPath;
    }

    public String getIsOut() {
        return isOut;
    }

    public String getOutHref() {
        return outHref;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getMidiPath() {
        return midiPath;
    }
}
