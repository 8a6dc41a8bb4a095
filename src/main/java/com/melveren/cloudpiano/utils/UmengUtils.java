/*
 * Provides the analytics entry points called from app startup, click handlers and Activity or
 * Fragment lifecycle callbacks; every method only writes a debug line to Logcat under TAG naming
 * the event, label or page, and sends nothing.
 */
package com.melveren.cloudpiano.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * 友盟统计的替身（stand-in）：友盟统计服务不在此构建中，
 * 这里只保留调用入口并记日志，让调用者照常运行，不上报任何数据。
 */
public class UmengUtils {

    private static final String TAG = "UmengUtils";

    /** 预初始化（原为友盟合规预初始化） */
    public static void preInitUmeng(Application application) {
        Log.d(TAG, "preInitUmeng");
    }

    /** 初始化（原为友盟正式初始化） */
    public static void initUmeng(Application application) {
        Log.d(TAG, "initUmeng");
    }

    /** 点击事件统计 */
    public static void toClick(Context context, String eventId, String label) {
        Log.d(TAG, "toClick " + eventId + " " + label);
    }

    public static void onResumeToActivity(Activity activity) {
        // Only the simple class name is logged, so Activities with the same short name in
        // different packages log the same line.
        Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPauseToActivity(Activity activity) {
        Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public static void onResumeToFragment(String pageName) {
        Log.d(TAG, "onPageStart " + pageName);
    }

    public static void onPauseToFragment(String pageName) {
        Log.d(TAG, "onPageEnd " + pageName);
    }
}
