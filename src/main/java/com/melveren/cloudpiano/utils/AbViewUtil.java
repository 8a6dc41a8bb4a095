package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 按设计稿尺寸（720x1280 px）缩放到当前屏幕
 */
public class AbViewUtil {

    /** 设计稿宽高 */
    private static final float UI_WIDTH = 720;
    private static final float UI_HEIGHT = 1280;

    /**
     * 将设计稿上的像素值换算为当前屏幕的像素值（取宽、高缩放比中较小者）
     */
    public static int scale(Context context, float value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        int height = Math.max(dm.widthPixels, dm.heightPixels);
        // The short side is compared with 720 and the long side with 1280, so orientation does not
        // matter. On 1080x1920 the scale is 1.5, and 100 becomes 150.
        float scale = Math.min(width / UI_WIDTH, height / UI_HEIGHT);
        return Math.round(value * scale);
    }
}
