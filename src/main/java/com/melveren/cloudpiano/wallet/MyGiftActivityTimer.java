/*
 * Times the activity's creation: timeOnCreate reads the wall clock, runs onCreateOriginal (which
 * includes super.onCreate), then logs the elapsed milliseconds.
 */
package com.melveren.cloudpiano.wallet;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class MyGiftActivityTimer {

    private MyGiftActivityTimer() {
    }

    /**
     * The Lancet annotations target Activity.onCreate in leaf subclasses.
     */
    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity",
            scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void timeOnCreate(MyGiftActivity activity, Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        activity.onCreateOriginal(savedInstanceState);
        long end = System.currentTimeMillis();
        // This logs at error level under the tag "insertTest".
        Log.e("insertTest", activity + " onCreate cost " + (end - start) + " ms");
    }
}
