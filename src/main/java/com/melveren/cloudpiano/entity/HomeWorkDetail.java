package com.melveren.cloudpiano.entity;

/**
 * 机构作业详情 (GsonOrgHomeWorkDetailBean.resultData)
 */
public class HomeWorkDetail {
}
