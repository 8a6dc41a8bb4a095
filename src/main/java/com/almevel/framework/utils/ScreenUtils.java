/*
 * Static helpers that read the screen height and the status-bar height, in pixels, from the
 * context's resources.
 */
package com.almevel.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸相关
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** 屏幕高度(px) */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** 状态栏高度(px) */
    public static int getStatusHeight(Context context) {
        int height = 0;
        // Looks up the system dimen by name. resId is 0 when the platform does not define it, and
        // the method then returns 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = context.getResources().getDimensionPixelSize(resId);
        }
        return height;
    }
}
