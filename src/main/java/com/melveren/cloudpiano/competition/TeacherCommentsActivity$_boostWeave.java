/*
 * Times TeacherCommentsActivity's start-up: its onCreate passes itself and the saved state here,
 * and this method runs onCreate$original and logs the elapsed wall-clock milliseconds at error
 * level under the tag "insertTest".
 */
package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class TeacherCommentsActivity$_boostWeave {

    private TeacherCommentsActivity$_boostWeave() {
    }

    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(TeacherCommentsActivity receiver, Bundle savedInstanceState) {
        long ts = System.currentTimeMillis();
        // The whole setup, including the first list request, runs inside the timed span.
        receiver.onCreate$original(savedInstanceState);
        long cost = System.currentTimeMillis() - ts;
        Log.e("insertTest", receiver + " onCreate cost " + cost + " ms");
    }
}
