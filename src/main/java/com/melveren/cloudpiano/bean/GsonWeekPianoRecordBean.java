/*
 * Wraps a response whose payload holds two weekly lists, one of PianoWeekListBean and one of
 * TaskWeekListBean, reached through getResultData().
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.PianoWeekListBean;
import com.melveren.cloudpiano.entity.TaskWeekListBean;

import java.util.List;

public class GsonWeekPianoRecordBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Both lists start as null rather than empty, and each setter stores the given list reference
     * without copying it, so callers should check for null before iterating.
     */
    public static class ResultDataBean {
        private List<PianoWeekListBean> pianoWeekList;
        private List<TaskWeekListBean> taskWeekList;

        public List<PianoWeekListBean> getPianoWeekList() {
            return pianoWeekList;
        }

        public void setPianoWeekList(List<PianoWeekListBean> pianoWeekList) {
            this.pianoWeekList = pianoWeekList;
        }

        public List<TaskWeekListBean> getTaskWeekList() {
            return taskWeekList;
        }

        public void setTaskWeekList(List<TaskWeekListBean> taskWeekList) {
            this.taskWeekList = taskWeekList;
        }

    }
}
