/*
 * Adds a nested detail record as resultData to GsonBaseBean. The record holds an id, a large
 * cover, a work name, a play count, a MIDI path, an author name, brief text and a collect flag.
 * Each sits behind a private field with a plain getter and setter.
 */
package com.melveren.cloudpiano.bean;

/**
 * 曲目详情
 */
public class GsonGetMusicDetailBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Static nested class, so it can be created on its own without an enclosing
     * GsonGetMusicDetailBean.
     */
    public static class ResultDataBean {

        private String id;
        private String coverMax;
        private String worksName;
        /**
         * playAmount is an int rather than text, so it reads 0 when never set and needs no
         * parsing.
         */
        private int playAmount;
        private String midiPath;
        private String authorName;
        private String brief;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public int getIscollect() {
            return iscollect;
        }

        public void setIscollect(int iscollect) {
            this.iscollect = iscollect;
        }

        /**
         * The field is declared after its accessors, which Java allows since member order has no
         * effect; as an int it defaults to 0.
         */
        private int iscollect;

    }
}
