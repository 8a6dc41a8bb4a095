/*
 * Wraps MusicSearchActivity's onCreate, timing how long the real creation steps in performOnCreate
 * take and logging the elapsed milliseconds.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class MusicSearchActivityWeaver {

    private MusicSearchActivityWeaver() {
    }

    @Insert(mayCreateSuper = true)
    @TargetMethod(methodName = "onCreate")
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    static void onCreateProxy(MusicSearchActivity activity, Bundle bundle) {
        // Wall-clock milliseconds, so the logged cost includes layout inflation, view binding and
        // the first getData call.
        long start = System.currentTimeMillis();
        activity.performOnCreate(bundle);

        long cost = System.currentTimeMillis() - start;
        Log.e("insertTest", activity + " onCreate cost " + cost + " ms");
    }
}
