/*
 * One playlist comment: commenter id, niceng and headpic, the comment text, creation date and an
 * int audit status.
 */
package com.melveren.cloudpiano.bean;

/**
 * 歌单点评
 */
public class MusicListCommentBean {
    private String userId;
    private String niceng;
    private String headpic;
    private String comment;
    private String createDate;
    /**
     * Int audit state; it is 0 when the response does not fill it.
     */
    private int auditStatus;

    public String getUserId() {
        return userId;
    }

    public String getNiceng() {
        return niceng;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getAuditStatus() {
        return auditStatus;
    }
}
