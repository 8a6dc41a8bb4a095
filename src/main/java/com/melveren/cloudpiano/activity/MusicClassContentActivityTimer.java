/*
 * Wraps MusicClassContentActivity's onCreate with wall-clock timing. timeOnCreate runs
 * originalOnCreate and logs the elapsed milliseconds under the tag insertTest. The Lancet
 * annotations target Activity.onCreate in leaf classes, and the private constructor keeps this
 * holder from being created.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class MusicClassContentActivityTimer {
    private MusicClassContentActivityTimer(){}

    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void timeOnCreate(MusicClassContentActivity activity, @Nullable Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        activity.originalOnCreate(savedInstanceState);
        long elapsed = System.currentTimeMillis() - start;
        // The activity's toString names the instance, so the log line can be matched to a specific
        // screen.
        Log.e("insertTest", activity + " onCreate" + " cost " + elapsed + " ms");

    }
}
