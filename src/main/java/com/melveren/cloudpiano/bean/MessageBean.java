/*
 * One message: its id, a bizType with two bizId values, content, send date, sender headpic and
 * sender name, plus an int status.
 */
package com.melveren.cloudpiano.bean;

/**
 * 消息
 */
public class MessageBean {
    private String id;
    /**
     * bizType, bizId and bizId2 are plain strings; this class does not interpret them.
     */
    private String bizType;
    private String bizId;
    private String bizId2;
    private String content;
    private String sendDate;
    private String sendHeadpic;
    private String sendBy;
    /**
     * The only int field; it defaults to 0 if the response omits it.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getBizType() {
        return bizType;
    }

    public String getBizId() {
        return bizId;
    }

    public String getBizId2() {
        return bizId2;
    }

    public String getContent() {
        return content;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSendHeadpic() {
        return sendHeadpic;
    }

    public String getSendBy() {
        return sendBy;
    }

    public int getStatus() {
        return status;
    }
}
