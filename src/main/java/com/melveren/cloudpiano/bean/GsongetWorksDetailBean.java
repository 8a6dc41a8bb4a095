/*
 * Work-detail response: one resultData object describing a single work, with its author fields,
 * video and MIDI paths, creation time, several counters, viewer-state flags and two nested lists,
 * likeList of LikeBean and worksList of WorksListBean, the latter imported from the adapter
 * package rather than from this one.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.adapter.WorksListBean;
import java.util.List;

/**
 * 作品详情接口的返回json
 */
public class GsongetWorksDetailBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String id;
        private String authorId;
        private String authorHeadpic;
        private String authorName;
        private String videoPath;
        private String midiPath;
        private String createTime;
        /**
         * All four counters (play, heat, like and comment) are strings; parse them before doing
         * arithmetic or comparisons.
         */
        private String playAmount;
        private String heatAmount;
        private String likeAmount;
        private String commentAmount;
        private String videoCover;
        private String content;
        private String title;
        /**
         * isLike, isAttr and isCollection are string flags, not booleans, so any check on them
         * must compare text.
         */
        private String isLike;
        private String isAttr;
        private String isCollection;
        /**
         * Either list stays null if the response omits it, so check before iterating.
         */
        private List<LikeBean> likeList;
        private List<WorksListBean> worksList;

        public String getId() {
            return id;
        }

        public String getAuthorId() {
            return authorId;
        }

        public String getAuthorHeadpic() {
            return authorHeadpic;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getMidiPath() {
            return midiPath;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPlayAmount() {
            return playAmount;
        }

        public String getHeatAmount() {
            return heatAmount;
        }

        public String getLikeAmount() {
            return likeAmount;
        }

        public String getCommentAmount() {
            return commentAmount;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getIsLike() {
            return isLike;
        }

        public String getIsAttr() {
            return isAttr;
        }

        public String getIsCollection() {
            return isCollection;
        }

        public List<LikeBean> getLikeList() {
            return likeList;
        }

        public List<WorksListBean> getWorksList() {
            return worksList;
        }
    }
}
