/*
 * Measures how long the activity's creation work takes: the Lancet annotations mark logOnCreate
 * for insertion into Activity.onCreate with leaf scope, and it brackets onCreateBody with two
 * wall-clock reads, then logs the elapsed milliseconds under tag "insertTest".
 */
package com.melveren.cloudpiano.Live;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class OnCreateTimingProxy {
    private OnCreateTimingProxy(){

    }
    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity" ,scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")

    static void logOnCreate(OpenLiveBroActivity proxy, Bundle savedInstanceState) {
        //非侵入替换原方法
        long startTime = System.currentTimeMillis();
        // All the activity's creation work, including super.onCreate, runs inside this call.
        proxy.onCreateBody(savedInstanceState);
        long endTime = System.currentTimeMillis();
        Log.e("insertTest", proxy + " onCreate cost " + (endTime - startTime) + " ms");

    }
}
