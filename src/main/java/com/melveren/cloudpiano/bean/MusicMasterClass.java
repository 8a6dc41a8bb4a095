package com.melveren.cloudpiano.bean;

/**
 * 名师课 (GsonYSKTBean.classList 的项)
 */
public class MusicMasterClass {
}
