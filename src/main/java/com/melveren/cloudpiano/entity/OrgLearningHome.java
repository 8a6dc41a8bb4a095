package com.melveren.cloudpiano.entity;

/**
 * 机构学习首页 (GsonOrgLearningHomeBean.resultData)
 */
public class OrgLearningHome {
}
