/*
 * One play-history entry: record id, a MIDI id, name, author, cover, MIDI path and music field,
 * all strings.
 */
package com.melveren.cloudpiano.bean;

/**
 * 播放记录
 */
public class SongPlayBean {
    private String id;
    /**
     * A second identifier next to id; the two are kept separate.
     */
    private String midiId;
    private String name;
    private String authorName;
    private String cover;
    private String midiPath;
    private String music;

    public String getId() {
        return id;
    }

    public String getMidiId() {
        return midiId;
    }

    public String getName() {
        return name;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCover() {
        return cover;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public String getMusic() {
        return music;
    }
}
