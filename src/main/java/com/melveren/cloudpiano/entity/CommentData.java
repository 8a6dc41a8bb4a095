/*
 * Holds one comment on a work: its id, the commenter's niceng and headpic, the text plContent and
 * time plTime, the isDelete and auditStatus flags, and the replies. Every field has a getter and a
 * setter, so a parser can fill it through either the fields or the setters.
 */
package com.melveren.cloudpiano.entity;

import java.util.List;

/**
 * 作品评论 (Gson 与 fastjson 解析)
 */
public class CommentData {
    private String id;
    private String niceng;
    private String headpic;
    private String plContent;
    private String plTime;
    /**
     * Kept as a string, unlike auditStatus, so callers compare text values here.
     */
    private String isDelete;
    /**
     * The int fields default to 0 when the value is absent from the parsed data.
     */
    private int auditStatus;
    /**
     * Stored separately from replyList; nothing in the class keeps it equal to the list's size.
     */
    private int replyNum;
    private List<ReplyListBean> replyList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNiceng() {
        return niceng;
    }

    public void setNiceng(String niceng) {
        this.niceng = niceng;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getPlContent() {
        return plContent;
    }

    public void setPlContent(String plContent) {
        this.plContent = plContent;
    }

    public String getPlTime() {
        return plTime;
    }

    public void setPlTime(String plTime) {
        this.plTime = plTime;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public List<ReplyListBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyListBean> replyList) {
        this.replyList = replyList;
    }
}
