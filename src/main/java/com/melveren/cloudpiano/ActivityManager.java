/*
 * Singleton that forwards activity add, remove and lookup calls to the framework ActivityManager
 * instance, so both classes work on the same set of activities. currentActivity turns the empty
 * case into null. destoryAllActivity uses that null as its stop condition.
 */
package com.melveren.cloudpiano;

import android.app.Activity;

import java.util.NoSuchElementException;

/**
 * Activity 栈管理（BaseActivity、MyApplication、ScreenUtil 使用）。
 * 与 framework 的 com.almevel.framework.base.activity.ActivityManager 是同一个栈：这里只是换个名字转交给它。
 */
public class ActivityManager {

    /**
     * Created eagerly; newInstance returns this same object every time.
     */
    private static final ActivityManager mInstance = new ActivityManager();

    private final com.almevel.framework.base.activity.ActivityManager manager =
            com.almevel.framework.base.activity.ActivityManager.getInstance();

    private ActivityManager() {
    }

    public static ActivityManager newInstance() {
        return mInstance;
    }

    public void pullActivity(Activity activity) {
        manager.addActivity(activity);
    }

    public void destoryActivity(Activity activity) {
        manager.removeActivity(activity);
    }

    /**
     * 当前（最后加入的）Activity，栈空时为 null
     */
    public Activity currentActivity() {
        // A NoSuchElementException from getCurrentActivity is turned into null for the caller.
        try {
            return manager.getCurrentActivity();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    /**
     * 关闭全部 Activity
     */
    public void destoryAllActivity() {
        Activity activity;
        // The loop ends only when currentActivity returns null, so each pass removes the activity
        // it just finished before asking again.
        while ((activity = currentActivity()) != null) {
            activity.finish();
            destoryActivity(activity);
        }
    }
}
