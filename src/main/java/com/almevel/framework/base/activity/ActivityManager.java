/*
 * Keeps one process-wide stack of live activities. BaseActivty pushes itself in onCreate and pops
 * itself in onDestroy. Other code can then finish or drop activities by their simple class name,
 * or fetch the one most recently added.
 */
package com.almevel.framework.base.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity "栈" 管理器
 */
public class ActivityManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ActivityManager mInstance;
    private Stack<Activity> mActivitys = new Stack<>();

    private ActivityManager() {

    }

    /**
     * Checks once without the lock and again inside it, so the instance is created at most once
     * and later calls skip synchronization.
     */
    public static ActivityManager getInstance() {
        if (mInstance == null) {
            synchronized (ActivityManager.class) {
                if (mInstance == null) {
                    mInstance = new ActivityManager();
                }
            }
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        mActivitys.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivitys.remove(activity);
    }

    /**
     * Despite its name, this removes every entry whose simple class name matches, without
     * finishing any of them. After each removal, i and length both step back so that the element
     * shifted into slot i is still checked.
     */
    public void addActivity(Class<? extends Activity> aClass) {
        if (mActivitys != null) {
            int length = mActivitys.size();
            for (int i = 0; i < length; i++) {
                Activity activty = mActivitys.get(i);
                if (activty.getClass().getSimpleName().equals(aClass.getSimpleName())) {
                    mActivitys.remove(i);
                    i--;
                    length--;
                }
            }
        }
    }

    /**
     * Finishes only the first match from the bottom of the stack, which is the earliest one added.
     * The entry is left in the stack until that activity's onDestroy calls removeActivity.
     */
    public void finishActivity(Class<? extends Activity> aClass) {
        if (mActivitys != null) {
            int length = mActivitys.size();
            for (int i = 0; i < length; i++) {
                Activity activty = mActivitys.get(i);
                if (activty.getClass().getSimpleName().equals(aClass.getSimpleName())) {
                    mActivitys.get(i).finish();
                    break;
                }
            }
        }
    }

    /**
     * On an empty stack, Stack.lastElement throws NoSuchElementException rather than returning
     * null.
     */
    public Activity getCurrentActivity() {
        if (mActivitys != null) {
            return mActivitys.lastElement();
        }
        return null;
    }

}
