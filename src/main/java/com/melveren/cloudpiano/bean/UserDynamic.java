package com.melveren.cloudpiano.bean;

/**
 * 用户动态: 即用户发布的作品, 与 WorksBean 同形 (GuanzhuWorksFragment 把 getUserDynamicAttrList 的列表解析为 WorksBean)
 */
public class UserDynamic extends WorksBean {
}
