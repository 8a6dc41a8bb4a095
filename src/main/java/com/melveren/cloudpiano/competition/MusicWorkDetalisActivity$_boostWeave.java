/*
 * Measures how long MusicWorkDetalisActivity's onCreate takes. The proxy notes the wall-clock
 * time, runs the activity's real body through onCreate$original, then logs the elapsed
 * milliseconds at error level under the insertTest tag.
 */
package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class MusicWorkDetalisActivity$_boostWeave {
    private MusicWorkDetalisActivity$_boostWeave() {
    }

    // Logs how long onCreate took
    @Insert(mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(final MusicWorkDetalisActivity musicWorkDetalisActivity, final Bundle bundle) {
        // Wall-clock time is used, so a clock change during onCreate distorts the logged cost.
        final long currentTimeMillis = System.currentTimeMillis();
        musicWorkDetalisActivity.onCreate$original(bundle);
        Log.e("insertTest", musicWorkDetalisActivity + " onCreate cost " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
    }
}
