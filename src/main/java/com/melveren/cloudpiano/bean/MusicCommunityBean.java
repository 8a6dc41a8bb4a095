package com.melveren.cloudpiano.bean;

/**
 * 参赛作品对应的音乐圈作品 (EntriesBean.musicCommunity)
 */
public class MusicCommunityBean {
}
