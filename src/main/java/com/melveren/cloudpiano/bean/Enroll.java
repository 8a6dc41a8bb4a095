package com.melveren.cloudpiano.bean;

/**
 * 报名信息 (EnrollItem.enroll)
 */
public class Enroll {
}
