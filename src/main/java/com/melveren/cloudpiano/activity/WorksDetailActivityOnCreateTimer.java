/*
 * Times WorksDetailActivity's setup: it reads the wall clock, runs onCreateBody, which performs
 * the whole onCreate, and logs the elapsed milliseconds at error level under the tag insertTest.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class WorksDetailActivityOnCreateTimer {
    private WorksDetailActivityOnCreateTimer() {
    }

    /**
     * Lancet hook settings that target onCreate in leaf Activity subclasses.
     */
    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void timeOnCreate(WorksDetailActivity _this, Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        _this.onCreateBody(savedInstanceState);
        long end = System.currentTimeMillis();
        Log.e("insertTest", _this + " onCreate cost " + (end - start) + " ms");
    }
}
