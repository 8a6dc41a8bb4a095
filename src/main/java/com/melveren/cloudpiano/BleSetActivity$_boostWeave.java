/*
 * Times BleSetActivity's real onCreate work. BleSetActivity.onCreate calls the proxy, which runs
 * onCreate$original between two wall-clock readings. The Lancet annotations aim it at onCreate of
 * leaf Activity subclasses.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class BleSetActivity$_boostWeave {
    private BleSetActivity$_boostWeave() {
    }

    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(BleSetActivity instance, Bundle savedInstanceState) {
        long time = System.currentTimeMillis();
        instance.onCreate$original(savedInstanceState);
        long target = System.currentTimeMillis();
        // Elapsed milliseconds go to the error log under tag insertTest; if onCreate$original
        // throws, this line is skipped.
        Log.e("insertTest", instance + " onCreate cost " + (target - time) + " ms");
    }
}
