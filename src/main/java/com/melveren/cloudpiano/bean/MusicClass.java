/*
 * One piano lesson as returned by the server: id, name and text fields, paths for the explanation
 * MIDI and video, homework and cover fields, plus an int open state and a boolean title flag.
 */
package com.melveren.cloudpiano.bean;

/**
 * 钢琴课
 */
public class MusicClass {
    private String id;
    private String name;
    private String brief;
    private String classHour;
    private String cover;
    private String explainMidi;
    private String explainVideo;
    /**
     * An int, unlike the surrounding string fields; it is 0 when the response does not fill it.
     */
    private int isOpen;
    private String job;
    private String jobCover;
    private String keynote;
    private String music;
    private String remarks;
    private String study;
    /**
     * The only boolean here; read it through isTitle() rather than getIsTitle(), and it is false
     * by default.
     */
    private boolean isTitle;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getClassHour() {
        return classHour;
    }

    public String getCover() {
        return cover;
    }

    public String getExplainMidi() {
        return explainMidi;
    }

    public String getExplainVideo() {
        return explainVideo;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getJob() {
        return job;
    }

    public String getJobCover() {
        return jobCover;
    }

    public String getKeynote() {
        return keynote;
    }

    public String getMusic() {
        return music;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStudy() {
        return study;
    }

    public boolean isTitle() {
        return isTitle;
    }
}
