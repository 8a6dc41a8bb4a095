/*
 * Wraps a response whose payload gathers five lists: ads as MusicClassBanner, two topic lists of
 * MusicHomeMaster, MIDI works as MidiBean and song topics as WorksSongTopicBean.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

public class MusicRoomBeanGson extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Every list is null until set, and each setter stores the given reference without copying it.
     */
    public static class ResultDataBean {
        private List<MusicClassBanner> adList;
        /**
         * topicList1 and topicList2 share an element type but are separate fields. Code choosing
         * between them must use the matching getter, because nothing here merges them.
         */
        private List<MusicHomeMaster> topicList1;
        private List<MusicHomeMaster> topicList2;
        private List<MidiBean> midiList;
        private List<WorksSongTopicBean> songTopicList;

        public List<MusicClassBanner> getAdList() {
            return adList;
        }

        public void setAdList(List<MusicClassBanner> adList) {
            this.adList = adList;
        }

        public List<MusicHomeMaster> getTopicList1() {
            return topicList1;
        }

        public void setTopicList1(List<MusicHomeMaster> topicList1) {
            this.topicList1 = topicList1;
        }

        public List<MusicHomeMaster> getTopicList2() {
            return topicList2;
        }

        public void setTopicList2(List<MusicHomeMaster> topicList2) {
            this.topicList2 = topicList2;
        }

        public List<MidiBean> getMidiList() {
            return midiList;
        }

        public void setMidiList(List<MidiBean> midiList) {
            this.midiList = midiList;
        }

        public List<WorksSongTopicBean> getSongTopicList() {
            return songTopicList;
        }

        public void setSongTopicList(List<WorksSongTopicBean> songTopicList) {
            this.songTopicList = songTopicList;
        }

    }
}
