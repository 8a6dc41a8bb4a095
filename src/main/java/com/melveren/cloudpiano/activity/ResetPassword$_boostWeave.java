/*
 * Times ResetPassword creation. Its onCreate forwards to this proxy, which measures how long
 * onCreate$original takes and logs the result under the insertTest tag at error level.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class ResetPassword$_boostWeave {

    private ResetPassword$_boostWeave() {}

    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(ResetPassword thisActivity, Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        // Must call onCreate$original exactly once, since that method calls super.onCreate and
        // sets the content view.
        thisActivity.onCreate$original(savedInstanceState);
        long cost = System.currentTimeMillis() - start;
        Log.e("insertTest", thisActivity + " onCreate cost " + cost + " ms");
    }
}
