/*
 * A plain stand-in for Tencent Bugly's crash reporting service. The served SDK (com.tencent.bugly:crashreport)
 * reports to Bugly's own servers as soon as it is set up, which nothing run here may reach; this stand-in only
 * notes that reporting was asked for.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting stand-in, app " + appId);
    }
}
