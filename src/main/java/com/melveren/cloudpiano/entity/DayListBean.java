/*
 * Plain pair of strings, pianoTime and statDate, with getters and setters; unlike most entities
 * here it is not Serializable.
 */
package com.melveren.cloudpiano.entity;

public class DayListBean {
    private String pianoTime;
    private String statDate;

    public String getPianoTime() {
        return pianoTime;
    }

    public void setPianoTime(String pianoTime) {
        this.pianoTime = pianoTime;
    }

    public String getStatDate() {
        return statDate;
    }

    public void setStatDate(String statDate) {
        this.statDate = statDate;
    }
}
