/*
 * Times HxLoginActivity's setup by running onCreateOriginal between two wall‑clock readings and
 * logging the difference.
 */
package com.melveren.cloudpiano.huanxin;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class HxLoginActivityTiming {

    private HxLoginActivityTiming() {
    }

    /**
     * Lancet annotations mark this for insertion into onCreate of leaf Activity subclasses,
     * creating a super call if needed. HxLoginActivity also calls it directly.
     */
    @Insert(mayCreateSuper = true)
    @TargetClass(
            value = "android.app.Activity",
            scope = Scope.LEAF
    )
    @TargetMethod(
            methodName = "onCreate"
    )
    static void timeOnCreate(HxLoginActivity activity, Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        activity.onCreateOriginal(savedInstanceState);
        long endTime = System.currentTimeMillis();
        // For example, readings of 1000 and 1045 log "cost 45 ms", which also includes the
        // synchronous part of the login call.
        Log.e("insertTest", activity + " onCreate cost " + (endTime - startTime) + " ms");

    }
}
