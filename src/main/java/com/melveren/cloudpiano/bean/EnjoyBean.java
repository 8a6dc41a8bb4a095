/*
 * One received entry with a bean amount, the giver's id, name and head picture, and a creation
 * date. Each value is a public String with a plain getter and setter.
 */
package com.melveren.cloudpiano.bean;

/**
 * 我的栏目---我的村中红包列表请求返回
 */
public class EnjoyBean {

    public String id;
    /**
     * beanAmount is text, so summing entries needs parsing, and the value is null when it was
     * never set.
     */
    public String beanAmount;
    /**
     * The three benefactor fields are independent, so one can be set while the others stay null.
     */
    public String benefactorId;
    public String benefactorName;
    public String benefactorHeadpic;
    public String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBeanAmount() {
        return beanAmount;
    }

    public void setBeanAmount(String beanAmount) {
        this.beanAmount = beanAmount;
    }

    public String getBenefactorId() {
        return benefactorId;
    }

    public void setBenefactorId(String benefactorId) {
        this.benefactorId = benefactorId;
    }

    public String getBenefactorName() {
        return benefactorName;
    }

    public void setBenefactorName(String benefactorName) {
        this.benefactorName = benefactorName;
    }

    public String getBenefactorHeadpic() {
        return benefactorHeadpic;
    }

    public void setBenefactorHeadpic(String benefactorHeadpic) {
        this.benefactorHeadpic = benefactorHeadpic;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
