/*
 * Holds one user's profile and account fields, all as strings. Only id, userName, passWord,
 * userType, headpic and niceng have setters; the other 14 fields are read-only here. Counts such
 * as attrNum, fansNum, heatAmount and worksNum are strings and must be parsed before use as
 * numbers. Because the class is Serializable, serializing an instance carries every field with it,
 * including passWord, hxUsername and hxPassword.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoData implements Serializable {
    private String id;
    private String userName;
    private String passWord;
    private String phoneNumber;
    private String userType;
    private String headpic;
    private String niceng;
    private String sex;
    private String age;
    private String city;
    private String province;
    private String signature;
    private String attrNum;
    private String fansNum;
    private String heatAmount;
    private String worksNum;
    private String isAttr;
    private String hxUsername;
    private String hxPassword;
    /**
     * The field name painoId is spelled this way; any parser that maps keys by field name expects
     * exactly this key.
     */
    private String painoId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getNiceng() {
        return niceng;
    }

    public void setNiceng(String niceng) {
        this.niceng = niceng;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getSignature() {
        return signature;
    }

    public String getAttrNum() {
        return attrNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getHeatAmount() {
        return heatAmount;
    }

    public String getWorksNum() {
        return worksNum;
    }

    public String getIsAttr() {
        return isAttr;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public String getHxPassword() {
        return hxPassword;
    }

    public String getPainoId() {
        return painoId;
    }
}
