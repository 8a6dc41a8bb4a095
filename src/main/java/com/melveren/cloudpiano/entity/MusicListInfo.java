package com.melveren.cloudpiano.entity;

/**
 * 我的曲库详情项 (GsonGetMyMusiclibraryDetailBean.resultData 的项)
 */
public class MusicListInfo {
}
