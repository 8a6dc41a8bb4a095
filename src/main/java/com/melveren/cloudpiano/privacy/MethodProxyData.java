/*
 * Holds the process-wide state that the MethodProxy proxies share: one first-call flag and one
 * cached result for each intercepted method.
 */
package com.melveren.cloudpiano.privacy;

import android.app.ActivityManager;

import java.util.List;

public class MethodProxyData {
    /**
     * Volatile makes a value cached on one thread visible to calls on others; each flag starts
     * false, so its cache keeps the preset initial value until the flag is set true.
     */
    public volatile static boolean isFirstTimeGetSerialNumber = false;
    public volatile static String serialNumberCache = "X6GNU18714102136";
    public volatile static boolean isFirstTimeGetSubscriberId = false;
    public volatile static String subscriberIdCache = "hook default";
    public volatile static boolean isFirstTimeGetImeiNumber = false;
    public volatile static String imeiNumberCache = "hook default";
    public volatile static boolean isFirstTimeGetImeiWithPramNumber = false;
    public volatile static String imeiNumberWithPramCache = "hook default";
    public volatile static boolean isFirstTimeGetSimSerialNumber = false;
    public volatile static String simSerialNumberCache = "hook default";
    public volatile static boolean isFirstTimeGetRunningTask = false;
    /**
     * The list caches start null, so the list proxies return null until an original call runs.
     */
    public volatile static List<ActivityManager.RunningTaskInfo> runningTaskInfoList = null;
    public volatile static boolean isFirstTimeGetRunningAppProcesses = false;
    public volatile static List<ActivityManager.RunningAppProcessInfo> runningAppProcessesCacheList = null;

}
