/*
 * Times ClassQuPuActivity's real creation work and logs the elapsed milliseconds at error level
 * under the "insertTest" tag. The Lancet annotations point the insertion at Activity.onCreate.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class ClassQuPuActivityTiming {

    private ClassQuPuActivityTiming() {
    }

    @Insert(mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    @TargetMethod(methodName = "onCreate")
    static void onCreateProxy(ClassQuPuActivity activity, Bundle savedInstanceState) {
        // Wall-clock milliseconds bracket the call, so a clock change during creation skews the
        // logged value.
        long start = System.currentTimeMillis();
        activity.onCreateOriginal(savedInstanceState);
        long end = System.currentTimeMillis();
        Log.e("insertTest", activity + " onCreate cost " + (end - start) + " ms");

    }

}
