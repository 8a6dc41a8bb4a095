/*
 * Carries one user row with userId, niceng, headpic, signature and isAttr, all strings. There are
 * no setters, so the class itself never assigns them.
 */
package com.melveren.cloudpiano.entity;

/**
 * 关注/粉丝
 */
public class GuanzhuBean {
    private String userId;
    private String niceng;
    private String headpic;
    private String signature;
    private String isAttr;

    public String getUserId() {
        return userId;
    }

    public String getNiceng() {
        return niceng;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getSignature() {
        return signature;
    }

    public String getIsAttr() {
        return isAttr;
    }
}
