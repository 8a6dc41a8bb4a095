/*
 * One lesson video: cover, a niceng, video path and MIDI path, all strings with no id.
 */
package com.melveren.cloudpiano.bean;

/**
 * 课程视频
 */
public class VideoListBean {
    private String cover;
    private String niceng;
    private String videoPath;
    private String midiPath;

    public String getCover() {
        return cover;
    }

    public String getNiceng() {
        return niceng;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getMidiPath() {
        return midiPath;
    }
}
