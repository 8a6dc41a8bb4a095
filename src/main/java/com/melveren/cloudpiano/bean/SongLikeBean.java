/*
 * One liked track: its own id, a separate bizId, name, author name, cover and MIDI path, all
 * strings.
 */
package com.melveren.cloudpiano.bean;

/**
 * 喜欢的曲目
 */
public class SongLikeBean {
    private String id;
    /**
     * A second identifier kept apart from id; do not use one in place of the other.
     */
    private String bizId;
    private String name;
    private String authorName;
    private String cover;
    private String midiPath;

    public String getId() {
        return id;
    }

    public String getBizId() {
        return bizId;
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
}
