/*
 * Serializable record of one selectable work: names, cover images, play count, release date, MIDI
 * path and type, a collect flag and two identifiers. Apart from the accessors, its only logic is
 * equals, which treats two items as the same when their midiPath strings match, whatever their
 * other fields hold.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

public class SelectionData implements Serializable {
    private String iscollect;
    private String music;
    private String worksName;
    private String authorName;
    private String coverMin;
    private String coverMax;
    /**
     * Two separate identifiers are kept, this int _id and the String id below; equals uses neither
     * of them.
     */
    private int _id;
    private String id;
    private String playAmount;
    private String releasedate;
    private String midiPath;
    private String workId;
    private String mType;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getCoverMin() {
        return coverMin;
    }

    public void setCoverMin(String coverMin) {
        this.coverMin = coverMin;
    }

    public String getCoverMax() {
        return coverMax;
    }

    public void setCoverMax(String coverMax) {
        this.coverMax = coverMax;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public void setMidiPath(String midiPath) {
        this.midiPath = midiPath;
    }

    public String getPlayAmount() {
        return playAmount;
    }

    public void setPlayAmount(String playAmount) {
        this.playAmount = playAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Casts without a type check, so an object of another class throws ClassCastException
        // rather than returning false.
        SelectionData temp = (SelectionData) obj;
        // A null midiPath on either side returns false before any string comparison is made.
        if (this.midiPath == null) {
            return false;
        }
        if (temp.getMidiPath() == null) {
            return false;
        }
        if (this.midiPath.equals(temp.getMidiPath())) {
            return true;
        } else {
            return false;
        }

    }
}
