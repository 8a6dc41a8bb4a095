/*
 * Measures how long MastersActivity's onCreate takes. The proxy records the wall-clock time, runs
 * the activity's real body through onCreate$original, then logs the elapsed milliseconds at error
 * level under the insertTest tag.
 */
package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class MastersActivity$_boostWeave {
    private MastersActivity$_boostWeave() {
    }

    // Logs how long onCreate took
    @Insert(mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(final MastersActivity mastersActivity, final Bundle bundle) {
        // This is wall-clock time, so a clock change during onCreate skews the logged cost.
        final long currentTimeMillis = System.currentTimeMillis();
        mastersActivity.onCreate$original(bundle);
        Log.e("insertTest", mastersActivity + " onCreate cost " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
    }
}
