/*
 * Times an activity's onCreate. The Lancet annotations insert MethodProxy_onCreate2 into onCreate
 * of leaf Activity subclasses. It calls onCreate$original between two System.currentTimeMillis
 * readings and logs the difference.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class TeachingActivity$_boostWeave {
    private TeachingActivity$_boostWeave() {
    }

    @TargetClass(
            scope = Scope.LEAF,
            value = "android.app.Activity"
    )
    @Insert(mayCreateSuper = true)
    @TargetMethod(
            methodName = "onCreate"
    )
    static void MethodProxy_onCreate2(TeachingActivity activity, Bundle bundle) {
        long startTime = System.currentTimeMillis();
        activity.onCreate$original(bundle);
        long endTime = System.currentTimeMillis();
        // Logs at error level under tag "insertTest": readings 1000 and 1042 print "<activity>
        // onCreate cost 42 ms".
        Log.e("insertTest", activity + " onCreate cost " + (endTime - startTime) + " ms");
    }
}
