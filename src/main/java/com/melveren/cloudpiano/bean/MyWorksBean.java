package com.melveren.cloudpiano.bean;

/**
 * 我的报名作品 (findMyEnrollItem 返回的列表项)
 */
public class MyWorksBean {
}
