/*
 * Reply code and message shared by the response beans that extend it; both are strings, so a code
 * is compared as text, not as a number.
 */
package com.melveren.cloudpiano.bean;

/**
 * 接口返回的公共部分: {"replyCode":"0","replyMsg":"...","resultData":...}
 */
public class GsonBaseBean {
    private String replyCode;
    private String replyMsg;

    public String getReplyCode() {
        return replyCode;
    }

    public void setReplyCode(String replyCode) {
        this.replyCode = replyCode;
    }

    public String getReplyMsg() {
        return replyMsg;
    }

    public void setReplyMsg(String replyMsg) {
        this.replyMsg = replyMsg;
    }
}
