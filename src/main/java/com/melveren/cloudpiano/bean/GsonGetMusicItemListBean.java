/*
 * Adds a list of MusicListBean as resultData to GsonBaseBean; the list is stored and returned
 * without copying.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 曲目列表
 */
public class GsonGetMusicItemListBean extends GsonBaseBean {
    private List<MusicListBean> resultData;

    public List<MusicListBean> getResultData() {
        return resultData;
    }

    public void setResultData(List<MusicListBean> list) {
        this.resultData = list;
    }
}
