/*
 * Times the activity's real creation work by recording wall-clock time, running onCreate$original,
 * then logging the elapsed milliseconds at error level under the insertTest tag.
 * BindPianoAcitivity.onCreate calls this on every creation.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class BindPianoAcitivity$_boostWeave
{
    private BindPianoAcitivity$_boostWeave() {
    }
    
    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(BindPianoAcitivity activity, Bundle savedInstanceState) {
        long startMillis = System.currentTimeMillis();
            // If onCreate$original throws, the exception propagates and nothing is logged.
            activity.onCreate$original(savedInstanceState);
            long endMillis = System.currentTimeMillis();
            Log.e("insertTest", activity + " onCreate cost " + (endMillis - startMillis) + " ms");
    }
}
