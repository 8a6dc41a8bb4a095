/*
 * Wraps JunHengActivity's onCreate with a timer. MethodProxy_onCreate records the wall-clock time,
 * runs onCreate$original and logs the elapsed milliseconds at error level under the tag
 * "insertTest". For example, a start of 1000 and an end of 1042 logs "42 ms".
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class JunHengActivity$_boostWeave {

    private JunHengActivity$_boostWeave() {
    }

    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate(JunHengActivity activity, Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        activity.onCreate$original(savedInstanceState);
        long cost = System.currentTimeMillis() - startTime;
      Log.e("insertTest", activity + " onCreate cost " + cost + " ms");
    }

}
