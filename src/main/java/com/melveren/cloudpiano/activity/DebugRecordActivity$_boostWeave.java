/*
 * Wraps DebugRecordActivity's original `onCreate` work in timing code, which is inserted into the
 * `Activity.onCreate` override.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

 class DebugRecordActivity$_boostWeave {

    private DebugRecordActivity$_boostWeave() {}

    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(DebugRecordActivity instance, Bundle saveInstanceState) {
        long start = System.currentTimeMillis();
        instance.onCreateOriginal(saveInstanceState);
        // The elapsed time, in milliseconds, covers all of `onCreateOriginal`, including service
        // binding and view setup; it is logged at error level under the tag "insertTest".
        long cost = System.currentTimeMillis() - start;
        Log.e("insertTest", instance + " onCreate cost " + cost + " ms");

    }


}
