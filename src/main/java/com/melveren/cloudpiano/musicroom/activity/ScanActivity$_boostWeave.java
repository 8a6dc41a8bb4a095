/*
 * Times ScanActivity's onCreate by running onCreate$original between two wall-clock readings and
 * logging the elapsed milliseconds at error level under the tag insertTest.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class ScanActivity$_boostWeave {
    /**
     * Private constructor, so the class is never instantiated and serves only through its static
     * proxy.
     */
    private ScanActivity$_boostWeave() {
        super();
    }

    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(final ScanActivity scanactivity, Bundle bundle) {
        long startTime = System.currentTimeMillis();
        // super.onCreate runs inside onCreate$original, so the platform's setup is counted in the
        // logged time.
        scanactivity.onCreate$original(bundle);
        long endTime = System.currentTimeMillis();
        Log.e("insertTest", scanactivity + " onCreate cost " + (endTime - startTime) + " ms");
    }
}
