package com.melveren.cloudpiano.entity;

/**
 * 机构个人中心 (GsonOrgPersonalCenterBean.resultData)
 */
public class OrgPersonalCenter {
}
