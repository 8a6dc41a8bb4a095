/*
 * Builds Universal Image Loader display options lazily and caches one instance per placeholder
 * kind, so callers get the same object on every later call. Each getter creates its options on
 * first use through build, which shows the given drawable while loading, for an empty URI and on
 * failure alike. getOptions hands back the rectangular options whatever type it receives.
 */
package com.melveren.cloudpiano.utils;

import android.graphics.Bitmap;

import com.melveren.cloudpiano.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader 的显示参数：头像、方图、长图、封面
 */
public class ImageLoadoptions {

    private static DisplayImageOptions headOptions;
    private static DisplayImageOptions fangOptions;
    private static DisplayImageOptions changOptions;

    /**
     * Every option set caches in memory and on disk, follows EXIF orientation, and decodes as
     * RGB_565, which takes two bytes per pixel instead of four and has no alpha.
     */
    private static DisplayImageOptions build(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 头像：默认头像占位 */
    public static DisplayImageOptions getHeadOptions() {
        if (headOptions == null) {
            headOptions = build(R.drawable.headsculpture_default);
        }
        return headOptions;
    }

    /** 方形图片 */
    public static DisplayImageOptions getfangOptions() {
        if (fangOptions == null) {
            fangOptions = build(R.drawable.image_default_fang);
        }
        return fangOptions;
    }

    /** 长方形图片 */
    public static DisplayImageOptions getchangOptions() {
        if (changOptions == null) {
            changOptions = build(R.drawable.image_default_chang);
        }
        return changOptions;
    }

    /**
     * 作品、课程封面（type 为页面类别，如“大师”“达人”，与长方形图片同样显示）
     */
    public static DisplayImageOptions getOptions(String type) {
        return getchangOptions();
    }
}
