/*
 * Holds one practice record: name, start and end time, duration, pianoNum and pianoPedalNum. All
 * are strings with getters only, so durations and counts must be parsed before any arithmetic.
 */
package com.melveren.cloudpiano.entity;

/**
 * 练琴记录
 */
public class PracticeListBean {
    private String name;
    private String startTime;
    private String endTime;
    private String duration;
    private String pianoNum;
    private String pianoPedalNum;

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getPianoNum() {
        return pianoNum;
    }

    public String getPianoPedalNum() {
        return pianoPedalNum;
    }
}
