/*
 * Adds a list of MusicListInfo as resultData to GsonBaseBean; the setter keeps the given list
 * itself, so later changes to that list show here.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.MusicListInfo;

import java.util.List;

/**
 * 我的曲库详情
 */
public class GsonGetMyMusiclibraryDetailBean extends GsonBaseBean {
    private List<MusicListInfo> resultData;

    public List<MusicListInfo> getResultData() {
        return resultData;
    }

    public void setResultData(List<MusicListInfo> mMusics) {
        this.resultData = mMusics;
    }
}
