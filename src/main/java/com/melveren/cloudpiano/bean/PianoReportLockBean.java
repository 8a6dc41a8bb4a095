package com.melveren.cloudpiano.bean;

/**
 * 钢琴锁使用情况上报接口的返回json
 */
public class PianoReportLockBean extends GsonBaseBean {
}
