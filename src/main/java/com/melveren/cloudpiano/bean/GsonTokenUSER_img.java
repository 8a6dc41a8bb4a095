package com.melveren.cloudpiano.bean;

/**
 * 头像上传token接口的返回json，与GsonTokenBean同形
 */
public class GsonTokenUSER_img extends GsonTokenBean {
}
