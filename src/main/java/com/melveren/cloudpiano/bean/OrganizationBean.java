/*
 * One institution: name, logo, address, brief, city, district and an isApply flag, all strings,
 * with no id field.
 */
package com.melveren.cloudpiano.bean;

/**
 * 机构
 */
public class OrganizationBean {
    private String name;
    private String logo;
    private String address;
    private String brief;
    private String city;
    private String district;
    /**
     * String flag, not boolean; compare its text.
     */
    private String isApply;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getBrief() {
        return brief;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getIsApply() {
        return isApply;
    }
}
