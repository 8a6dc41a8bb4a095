/*
 * Wraps MyNewsActivity's creation in a timer: its onCreate override calls this static method,
 * which reads System.currentTimeMillis, runs onCreate$original, and logs the activity with the
 * elapsed milliseconds, e.g. readings 500 and 530 give 30 ms.
 */
package com.melveren.cloudpiano.teacheranswer;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class MyNewsActivity$_boostWeave {

    private MyNewsActivity$_boostWeave() {}

    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2 ( MyNewsActivity activity , Bundle savedInstanceState){
        long t1=System.currentTimeMillis();
        activity.onCreate$original(savedInstanceState);
        long dur=System.currentTimeMillis()-t1;
        Log.e("insertTest",activity+" onCreate cost "+dur+" ms");

    }

}
