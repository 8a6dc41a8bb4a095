package com.melveren.cloudpiano.bean;

/**
 * 课程文档
 */
public class DocListBean {
    /**
     * Getters only. Both return null when the field was never filled.
     */
    private String title;
    private String videoPath;

    public String getTitle() {
        return title;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
