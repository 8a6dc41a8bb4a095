/*
 * Carries a response whose payload groups three kinds of media, MIDI, video and image, each
 * described by a path, a token and a visit URL, all held as strings. The outer class only adds
 * this nested payload to what GsonBaseBean provides. Callers reach a value through getResultData()
 * and then the matching getter, so they must handle a null payload before reading any field.
 */
package com.melveren.cloudpiano.bean;

public class GsonTokenBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Static nested, so it can be built without an outer instance. Each of the nine String fields
     * is null until set, and no getter substitutes a default.
     */
    public static class ResultDataBean {

        private String midiPath;
        private String midiToken;
        private String videoPath;
        private String videoToken;
        private String imageToken;
        private String imagePath;
        /**
         * The three visit URL fields are independent of the path and token fields; nothing in this
         * class derives one from another.
         */
        private String midiVisitUrl;
        private String imageVisitUrl;
        private String videoVisitUrl;

        public String getMidiVisitUrl() {
            return midiVisitUrl;
        }

        public void setMidiVisitUrl(String midiVisitUrl) {
            this.midiVisitUrl = midiVisitUrl;
        }

        public String getVideoVisitUrl() {
            return videoVisitUrl;
        }

        public void setVideoVisitUrl(String videoVisitUrl) {
            this.videoVisitUrl = videoVisitUrl;
        }

        public String getImageVisitUrl() {
            return imageVisitUrl;
        }

        public void setImageVisitUrl(String imageVisitUrl) {
            this.imageVisitUrl = imageVisitUrl;
        }

        public String getMidiToken() {
            return midiToken;
        }

        public void setMidiToken(String midiToken) {
            this.midiToken = midiToken;
        }

        public String getMidiPath() {
            return midiPath;
        }

        public void setMidiPath(String midiPath) {
            this.midiPath = midiPath;
        }

        public String getVideoToken() {
            return videoToken;
        }

        public void setVideoToken(String videoToken) {
            this.videoToken = videoToken;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getImageToken() {
            return imageToken;
        }

        public void setImageToken(String imageToken) {
            this.imageToken = imageToken;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
