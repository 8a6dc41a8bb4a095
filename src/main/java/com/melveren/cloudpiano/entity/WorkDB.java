/*
 * Maps one stored work to fields, all strings apart from the int _id. Most fields have a getter
 * and a setter, but _id has only a setter, so code outside the class can assign it but never read
 * it back. Serializable lets an instance be passed whole as an Intent or Bundle extra.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

/**
 * 本地作品, table_user_work 的一行
 */
public class WorkDB implements Serializable {
    /**
     * Row id for the stored work; it defaults to 0 until set_id assigns it.
     */
    private int _id;
    private String groupName;
    /**
     * Spelled pinaoId here, while UserInfoData uses painoId; the two names are not
     * interchangeable.
     */
    private String pinaoId;
    /**
     * Kept apart from _id, so a row can exist locally with a null or empty workId.
     */
    private String workId;
    private String saveTime;
    private String type;
    private String fileName;
    private String workName;
    private String workDesc;
    /**
     * The three url fields hold separate locations for the video, the MIDI and the image.
     */
    private String urlMp4;
    private String urlMid;
    private String urlImg;
    /**
     * Lowercase userid, unlike userId in the other entities, so the getter and setter are
     * getUserid and setUserid.
     */
    private String userid;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPinaoId() {
        return pinaoId;
    }

    public void setPinaoId(String pinaoId) {
        this.pinaoId = pinaoId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getWorkDesc() {
        return workDesc;
    }

    public void setWorkDesc(String workDesc) {
        this.workDesc = workDesc;
    }

    public String getUrlMp4() {
        return urlMp4;
    }

    public void setUrlMp4(String urlMp4) {
        this.urlMp4 = urlMp4;
    }

    public String getUrlMid() {
        return urlMid;
    }

    public void setUrlMid(String urlMid) {
        this.urlMid = urlMid;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
