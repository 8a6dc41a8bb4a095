/*
 * Times each creation of PianoTuttimanagerActivity: the activity's onCreate hands off to this
 * static proxy, which reads the wall clock, runs the real setup body, then logs the elapsed
 * milliseconds at error level under the tag insertTest.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class PianoTuttimanagerActivity$_boostWeave
{
    private PianoTuttimanagerActivity$_boostWeave() {}

    // 对Activity的onCreate 方法的插桩
    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(PianoTuttimanagerActivity me, Bundle savedInstanceState)
    {
        long start = System.currentTimeMillis();

        // Must run between the two clock readings so the logged cost covers the whole setup.
        me.onCreate$original(savedInstanceState);


        long end = System.currentTimeMillis();

        Log.e("insertTest",me+" onCreate cost " +(end-start) +"");


    }
}
