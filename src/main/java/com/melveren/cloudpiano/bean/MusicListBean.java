/*
 * Serializable, so it can travel in a Bundle; it holds only a cover path.
 */
package com.melveren.cloudpiano.bean;

import java.io.Serializable;

/**
 * 曲谱页
 */
public class MusicListBean implements Serializable {
    private String cover;

    public String getCover() {
        return cover;
    }
}
