/*
 * Times an activity's creation: the static proxy reads the clock, runs the activity's own creation
 * body, then logs the elapsed milliseconds at error level. The Lancet annotations target
 * Activity.onCreate in leaf scope, and the activity's onCreate calls this proxy directly.
 */
package com.melveren.cloudpiano.competition;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class ParticipantSuccessActivity$_boostWeave {
    private ParticipantSuccessActivity$_boostWeave() {
    }

    @Insert(mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(ParticipantSuccessActivity target, Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();

        // Only this call falls inside the measured interval, so the string building and logging
        // after it are not counted.
        target.onCreate$original(savedInstanceState);
        long endTime = System.currentTimeMillis();
        String TAG="insertTest";
        Activity activity = target;
        Log.e(TAG, activity+" onCreate cost " + (endTime-startTime) +" ms" );
    }
}
