/*
 * Fills a LinearLayout with a five-slot row of 24dp star icons: filled icons first, then unfilled
 * ones for the rest.
 */
package com.melveren.cloudpiano.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melveren.cloudpiano.R;

public class StarManager {

    /**
     * With flaor 3 the row is three filled then two unfilled icons; above 5 the second loop does
     * not run, so more than five filled icons appear.
     */
    public static void addStar(Activity activity, LinearLayout fraction, int flaor) {
        if (fraction.getChildCount() > 0) {
            fraction.removeAllViews();
        }
        // One LayoutParams instance with a 14dp right margin is shared by every icon in the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dip2px(activity, 24), ScreenUtil.dip2px(activity, 24));
        lp.rightMargin = ScreenUtil.dip2px(activity, 14);
        Log.i("MMM", "flaor dip2px = " + ScreenUtil.dip2px(activity, 24));
        //填充
        Bitmap fillBitmap = readBitMap(activity, R.mipmap.calss_icon_4);
        // Each bitmap is decoded once and shared by all image views of its kind.
        Bitmap unfillBitmap = readBitMap(activity, R.mipmap.calss_icon_5);
        for (int i = 0; i < flaor; i++) {
            ImageView iv = new ImageView(activity);
            iv.setLayoutParams(lp);
            iv.setImageBitmap(fillBitmap);
            fraction.addView(iv);
        }

        for (int i = 0; i < (5 - flaor); i++) {
            ImageView iv = new ImageView(activity);
            iv.setLayoutParams(lp);
            iv.setImageBitmap(unfillBitmap);
            fraction.addView(iv);
        }
    }

    public static Bitmap readBitMap(Activity activity, int resId) {
        //获取资源图片
        return BitmapFactory.decodeResource(activity.getResources(), resId);
    }
}
