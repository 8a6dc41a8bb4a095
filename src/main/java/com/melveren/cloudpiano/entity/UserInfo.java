/*
 * Holds the userId and userType pair, both strings with getters and setters, so userType is
 * compared as text.
 */
package com.melveren.cloudpiano.entity;

/**
 * 登录信息
 */
public class UserInfo {
    private String userId;
    private String userType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
