/*
 * Intercepts calls to device-identifier and process-listing methods through Lancet weaving and
 * answers them from static fields in MethodProxyData, and also times each leaf Activity's
 * onCreate. Each proxy reads a first-call flag: while the flag is true, the original method runs
 * once, its result is stored and the flag is cleared. Every call returns the stored field. The
 * flags start false in MethodProxyData, so the preset values there are returned until some code
 * sets a flag to true.
 */
package com.melveren.cloudpiano.privacy;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Origin;
import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.This;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;
import com.knightboost.lancet.api.annotations.Weaver;

import java.util.List;

@Weaver
public class MethodProxy {

    /**
     * Woven into onCreate of leaf Activity subclasses, with mayCreateSuper letting an onCreate be
     * generated where a class has none; logs how long that onCreate took.
     */
    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity",
            scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    public void onCreate2(Bundle savedInstanceState) {
        long ts = System.currentTimeMillis();
        // Origin.callVoid runs the original onCreate body, so te - ts covers only that body; ts
        // 1000 and te 1035 log 35 ms.
        Origin.callVoid();
        long te = System.currentTimeMillis();
        // This.get returns the activity being created, and its toString names it in the log.
        Activity target= ((Activity) This.get());

        Log.e("insertTest", target + " onCreate cost " + (te - ts) + " ms");
    }



    /**
     * Replaces calls to the static Build.getSerial, so callers get the value held in
     * MethodProxyData.
     */
    @Proxy
    @TargetClass(value = "android.os.Build", scope = Scope.SELF)
    @TargetMethod(methodName = "getSerial")
    public static String mineGetSerial() {
        Log.i("hkd", "MethodProxy:get onStart");
        Log.i("hkd", "isFirstCall:" + MethodProxyData.isFirstTimeGetSerialNumber);

        // Clearing the flag right after the real call means Origin.call runs once per time the
        // flag is set true; later calls skip the system API.
        if (MethodProxyData.isFirstTimeGetSerialNumber) {
            // 当第一次调用设备序列号方法的时候，调用原方法并缓存起来
            MethodProxyData.serialNumberCache = (String) Origin.call();
            // 这样第二次调用就只要返回第一次调用的东西就好了
            MethodProxyData.isFirstTimeGetSerialNumber = false;
        }
        Log.i("hkd", "MySystemSensitiveMethodProxy:getSerial");
        return MethodProxyData.serialNumberCache;
    }

    /**
     * Instance proxy for TelephonyManager.getSubscriberId, with its own flag and cache but the
     * same first-call pattern.
     */
    @Proxy
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    @TargetMethod(methodName = "getSubscriberId")
    public String mineGetSubscriberId() {
        Log.i("hkd", "MethodProxy:get onStart");
        Log.i("hkd", "isFirstCall:" + MethodProxyData.isFirstTimeGetSubscriberId);

        if (MethodProxyData.isFirstTimeGetSubscriberId) {
            // 和上面差不多
            MethodProxyData.subscriberIdCache = (String) Origin.call();
            MethodProxyData.isFirstTimeGetSubscriberId = false;
        }
        Log.i("hkd", "MySystemSensitiveMethodProxy:getSubscriberId");
        return MethodProxyData.subscriberIdCache;
    }

    /**
     * Covers the no-argument getImei; the int overload below keeps separate fields, so the two
     * forms never share a cached value.
     */
    @Proxy
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    @TargetMethod(methodName = "getImei")
    public String mineGetImei() {
        Log.i("hkd", "MethodProxy:get onStart");
        Log.i("hkd", "isFirstCall:" + MethodProxyData.isFirstTimeGetImeiNumber);
        if (MethodProxyData.isFirstTimeGetImeiNumber) {

            MethodProxyData.imeiNumberCache = (String) Origin.call();
            MethodProxyData.isFirstTimeGetImeiNumber = false;
        }
        Log.i("hkd", "MethodProxy:getImei");
        return MethodProxyData.imeiNumberCache;
    }

    /**
     * The int argument reaches the original method only on the first real call; calling with 0 and
     * then 1 returns the value read for 0 both times.
     */
    @Proxy
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    @TargetMethod(methodName = "getImei")
    public String mineGetImeiWithPram(int pramNumber) {
        Log.i("hkd", "MethodProxy:get onStart");
        Log.i("hkd", "isFirstCall:" + MethodProxyData.isFirstTimeGetImeiWithPramNumber);
        if (MethodProxyData.isFirstTimeGetImeiWithPramNumber) {
            MethodProxyData.imeiNumberWithPramCache = (String) Origin.call();
            MethodProxyData.isFirstTimeGetImeiWithPramNumber = false;
        }
        Log.i("hkd", "MethodProxy:getImeiWithPram");
        return MethodProxyData.imeiNumberWithPramCache;
    }

    @Proxy
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    @TargetMethod(methodName = "getSimSerialNumber")
    public String mineGetSimSerialNumber() {
        Log.i("hkd", "MethodProxy:get onStart");
        Log.i("hkd", "isFirstCall:" + MethodProxyData.isFirstTimeGetSimSerialNumber);
        if (MethodProxyData.isFirstTimeGetSimSerialNumber) {
            MethodProxyData.simSerialNumberCache = (String) Origin.call();
            MethodProxyData.isFirstTimeGetSimSerialNumber = false;


        }
        Log.i("hkd", "MethodProxy:getSimSerialNumber");
        return MethodProxyData.simSerialNumberCache;
    }

    /**
     * The int limit matters only on the first real call; every later caller gets that same stored
     * list object.
     */
    @Proxy
    @TargetClass(value = "android.app.ActivityManager", scope = Scope.SELF)
    @TargetMethod(methodName = "getRunningTasks")
    public List<ActivityManager.RunningTaskInfo> mineGetRunningTasks(int pramNumber) {
        Log.i("hkd", "MethodProxy:GetRunningTask onStart");
        Log.i("hkd", "isFirstCall:" + MethodProxyData.isFirstTimeGetRunningTask);
        if (MethodProxyData.isFirstTimeGetRunningTask) {
            // 当第一次调用获取运行任务方法的时候，调用原方法并缓存起来
            MethodProxyData.runningTaskInfoList = (List<ActivityManager.RunningTaskInfo>) Origin.callThrowOne();
            // 这样第二次调用就只要返回第一次调用的东西就好了
            MethodProxyData.isFirstTimeGetRunningTask = false;

        }
        Log.i("hkd", "MethodProxy:GetRunningTask beforeReturn");
        // Returns null until a real call has stored a list, since the field starts null.
        return MethodProxyData.runningTaskInfoList;
    }

    /**
     * Same pattern for getRunningAppProcesses, with its own flag and list field.
     */
    @Proxy
    @TargetClass(value = "android.app.ActivityManager", scope = Scope.SELF)
    @TargetMethod(methodName = "getRunningAppProcesses")
    public List<ActivityManager.RunningAppProcessInfo> mineGetRunningAppProcesses() {
        Log.i("hkd", "MethodProxy:GetRunningAppProcesses onStart");
        Log.i("hkd", "isFirstCall:" + MethodProxyData.isFirstTimeGetRunningAppProcesses);
        if (MethodProxyData.isFirstTimeGetRunningAppProcesses) {
            MethodProxyData.runningAppProcessesCacheList = (List<ActivityManager.RunningAppProcessInfo>) Origin.callThrowOne();
            MethodProxyData.isFirstTimeGetRunningAppProcesses = false;
        }
        Log.i("hkd", "MethodProxy:GetRunningAppProcesses beforeReturn");
        return MethodProxyData.runningAppProcessesCacheList;
    }

}
