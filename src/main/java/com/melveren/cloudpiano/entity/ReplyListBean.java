/*
 * Plain record of one reply: its id, the replying userId with niceng and headpic, the plContent
 * text and createDate. All six fields are Strings with a getter and setter each, and unlike the
 * comment entities the class is not Serializable.
 */
package com.melveren.cloudpiano.entity;

public class ReplyListBean {

    private String id;
    private String userId;
    private String niceng;
    private String headpic;
    private String plContent;
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
