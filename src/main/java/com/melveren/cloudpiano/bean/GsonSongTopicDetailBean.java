/*
 * Playlist detail response: one resultData object with the playlist's name, cover, brief, play and
 * comment counts, its collect state and the list of SongListBean tracks.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 歌单详情接口的返回json
 */
public class GsonSongTopicDetailBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String name;
        private String cover;
        private String brief;
        private String playNum;
        private String commentNum;
        /**
         * The only count parsed as an int; playNum and commentNum stay strings and need parsing
         * before arithmetic.
         */
        private int collectNum;
        /**
         * Collect flag of the playlist itself, held as a string; each track in songList carries
         * its own separate iscollect.
         */
        private String iscollect;
        private List<SongListBean> songList;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getBrief() {
            return brief;
        }

        public String getPlayNum() {
            return playNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public String getIscollect() {
            return iscollect;
        }

        public List<SongListBean> getSongList() {
            return songList;
        }
    }
}
