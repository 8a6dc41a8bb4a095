/*
 * Describes one MIDI work with an id, small and large cover references, a name, a play count, a
 * MIDI path, an author, a brief and music text. It implements Serializable, and every field is a
 * String or an int, so an instance can be written to a Java object stream.
 */
package com.melveren.cloudpiano.bean;

import java.io.Serializable;

public class MidiBean implements Serializable {

    private String id;
    /**
     * coverMin and coverMax are separate strings; neither getter falls back to the other when one
     * is null.
     */
    private String coverMin;
    private String coverMax;
    private String worksName;
    /**
     * The play count is a primitive int, so an unset value reads as 0 rather than null, and it
     * cannot hold a count above Integer.MAX_VALUE.
     */
    private int playAmount;
    private String midiPath;
    private String authorName;
    private String brief;
    private String music;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public int getPlayAmount() {
        return playAmount;
    }

    public void setPlayAmount(int playAmount) {
        this.playAmount = playAmount;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public void setMidiPath(String midiPath) {
        this.midiPath = midiPath;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }
}
