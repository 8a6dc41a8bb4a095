/*
 * Measures how long NewMessageActivity's onCreate work takes. MethodProxy_onCreate2 records the
 * wall-clock time, runs onCreate$original, and logs the difference in milliseconds at error level
 * under the tag insertTest. NewMessageActivity.onCreate calls it, so every creation of that
 * activity is timed and logged.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class NewMessageActivity$_boostWeave {
    /**
     * Holds static code only and is never instantiated.
     */
    private NewMessageActivity$_boostWeave() {}

    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(NewMessageActivity newMessageActivity, Bundle savedInstanceState) {
        long currentTimeMillis = System.currentTimeMillis();
        newMessageActivity.onCreate$original(savedInstanceState);
        long currentTimeMillis2 = System.currentTimeMillis();
        Log.e("insertTest", newMessageActivity + " onCreate cost " + (currentTimeMillis2 - currentTimeMillis) + " ms");
    }
}
