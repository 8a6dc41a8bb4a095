/*
 * Measures how long an activity's onCreate takes and logs it. The Lancet annotations mark the
 * proxy for insertion into onCreate of leaf Activity subclasses. ToExamineActivity also calls it
 * directly from its own onCreate.
 */
package com.melveren.cloudpiano.Live;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class ToExamineActivity$_boostWeave {
    private ToExamineActivity$_boostWeave() {}

    @Insert(mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(ToExamineActivity _this,  Bundle savedInstanceState) {

        long startTime = System.currentTimeMillis();
        // The real setup runs between the two timestamps, so the logged cost covers only
        // onCreate$original.
        _this.onCreate$original(savedInstanceState);
        long endTime = System.currentTimeMillis();
        Log.e("insertTest",  _this + " onCreate cost " + (endTime - startTime) + " ms");

    }

}
