/*
 * Exposes a city's name and pinyin through getters only; nothing here sets them.
 */
package com.melveren.cloudpiano.entity;

/**
 * 城市
 */
public class Cityinfo {
    private String name;
    private String pinyin;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
