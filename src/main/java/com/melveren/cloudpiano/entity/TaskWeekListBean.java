package com.melveren.cloudpiano.entity;

/**
 * 本周任务记录 (GsonWeekPianoRecordBean.taskWeekList 的项)
 */
public class TaskWeekListBean {
}
