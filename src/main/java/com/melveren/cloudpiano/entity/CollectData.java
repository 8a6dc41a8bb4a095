package com.melveren.cloudpiano.entity;

/**
 * 收藏项 (Collect.myCollect 的项)
 */
public class CollectData {
}
