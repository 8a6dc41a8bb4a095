/*
 * Times DemoLiveActivity's onCreate with wall-clock milliseconds: the static proxy notes the
 * start, runs onCreate$original, then logs the activity's toString with the elapsed time under tag
 * insertTest at error level.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

// Measures how long onCreate takes and logs it
class DemoLiveActivity$_boostWeave {
    private DemoLiveActivity$_boostWeave() {
    }

    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(DemoLiveActivity _this, Bundle savedInstanceState) {
        long time = System.currentTimeMillis();
        // If the body throws, the exception propagates and nothing is logged.
        _this.onCreate$original(savedInstanceState);
        long cost = System.currentTimeMillis() - time;
        // For example, a start at 1000 ms and an end at 1042 ms logs "onCreate cost 42 ms".
        Log.e("insertTest", _this + " onCreate cost " + cost + " ms");
    }
}
