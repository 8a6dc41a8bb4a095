package com.melveren.cloudpiano.bean;

/**
 * 比赛报名信息
 */
public class RegistrationBean {
}
