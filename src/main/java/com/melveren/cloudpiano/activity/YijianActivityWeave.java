/*
 * Times the feedback activity's creation. onCreateProxy notes the wall-clock time, runs
 * onCreateOriginal, and logs the elapsed milliseconds at error level under the tag "insertTest".
 * The Lancet annotations point the method at Activity.onCreate in leaf classes, and
 * YijianActivity.onCreate also calls it directly.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class YijianActivityWeave {

    private YijianActivityWeave() {
    }


    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void onCreateProxy(YijianActivity yijianActivity, Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        yijianActivity.onCreateOriginal(savedInstanceState);
        long cost = System.currentTimeMillis() - start;
        Log.e("insertTest", yijianActivity + " onCreate cost " + cost + " ms");
    }


}
