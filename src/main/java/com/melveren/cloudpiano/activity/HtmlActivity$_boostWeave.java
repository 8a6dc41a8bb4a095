/*
 * Measures how long HtmlActivity takes to create. The Lancet annotations aim the proxy at
 * Activity.onCreate in leaf classes. The proxy calls onCreate$original between two wall-clock
 * readings and logs the difference in milliseconds under insertTest.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class HtmlActivity$_boostWeave {

    /**
     * The private constructor blocks instances, since only the static proxy is used.
     */
    private HtmlActivity$_boostWeave() {
    }


    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(HtmlActivity htmlActivity, Bundle bundle) {
        long tStartTime = System.currentTimeMillis();
        htmlActivity.onCreate$original(bundle);
        long tEndTime = System.currentTimeMillis();
        Log.e("insertTest", htmlActivity + " onCreate cost " + (tEndTime - tStartTime) + " ms");
    }

}
