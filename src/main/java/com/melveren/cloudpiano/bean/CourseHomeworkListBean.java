/*
 * Data holder for one course homework: a name plus cover, video and MIDI paths, exposed read-only
 * through getters.
 */
package com.melveren.cloudpiano.bean;

/**
 * 课程作业
 */
public class CourseHomeworkListBean {
    private String name;
    private String videoCover;
    private String videoPath;
    private String midiPath;

    public String getName() {
        return name;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getMidiPath() {
        return midiPath;
    }
}
