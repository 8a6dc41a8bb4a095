package com.melveren.cloudpiano.entity;

/**
 * 本周练琴记录 (GsonWeekPianoRecordBean.pianoWeekList 的项)
 */
public class PianoWeekListBean {
}
