/*
 * Stands in for ActivityManager.getRunningTasks calls, as the Proxy, TargetClass and TargetMethod
 * annotations declare, and answers from static fields in MethodProxyData. While
 * isFirstTimeGetRunningTask is true, the method queries the system, stores the list and clears the
 * flag. Otherwise it returns the stored list unchanged, whatever count it is given.
 */
package com.melveren.cloudpiano.base;

import android.app.ActivityManager;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;
import com.melveren.cloudpiano.privacy.MethodProxyData;

import java.util.List;

class BaseActivity$_boostWeave {
    private BaseActivity$_boostWeave() {
    }

    // caches the running task list after the first query
    @TargetMethod(methodName = "getRunningTasks")
    @TargetClass(value = "android.app.ActivityManager", scope = Scope.SELF)
    @Proxy
    static List com_melveren_cloudpiano_privacy_MethodProxy_mineGetRunningTasks(ActivityManager activityManager, int i) {
        Log.i("hkd", "MethodProxy:GetRunningTask onStart");
        Log.i("hkd", "isFirstCall:" + MethodProxyData.isFirstTimeGetRunningTask);
        if (MethodProxyData.isFirstTimeGetRunningTask) {
            MethodProxyData.runningTaskInfoList = activityManager.getRunningTasks(i);
            MethodProxyData.isFirstTimeGetRunningTask = false;
        }
        Log.i("hkd", "MethodProxy:GetRunningTask beforeReturn");
        return MethodProxyData.runningTaskInfoList;
    }
}
