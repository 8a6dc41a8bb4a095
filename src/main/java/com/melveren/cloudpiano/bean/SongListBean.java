/*
 * One track in a playlist detail: MIDI id, works name, author, cover, MIDI path, a music field and
 * an iscollect flag.
 */
package com.melveren.cloudpiano.bean;

/**
 * 歌单曲目
 */
public class SongListBean {
    private String midiId;
    private String worksName;
    private String authorName;
    private String cover;
    private String midiPath;
    private String music;
    private String iscollect;

    public String getMidiId() {
        return midiId;
    }

    public String getWorksName() {
        return worksName;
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

    public String getIscollect() {
        return iscollect;
    }

    /**
     * The only setter in this bean, so the collect flag can be changed on the held object without
     * refetching the whole list.
     */
    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }
}
