/*
 * Measures how long TaskCardActivity's onCreate body takes, using a Lancet insert hook. The hook
 * runs onCreate$original, takes the elapsed wall-clock time and logs it.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

/**
 *
 * 通过Lancet 的统计上层业务方法耗时的AOP逻辑
 */
class TaskCardActivity$_boostWeave {

    private TaskCardActivity$_boostWeave() {
    }

    /**
     * Lancet inserts this around Activity.onCreate in leaf subclasses, creating a super-calling
     * override where one is absent.
     */
    @Insert(mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    @TargetMethod(methodName = "onCreate")
    static void MethodProxy_onCreate2(TaskCardActivity _this, Bundle bundle) {
        long timestamp = System.currentTimeMillis();
        // The timed span covers only onCreate$original, and the cost is logged at error level
        // under a fixed tag.
        _this.onCreate$original(bundle);
        long cost = System.currentTimeMillis() - timestamp;
        String mLogTag = "insertTest";
        Log.e(mLogTag, _this + " onCreate cost " + cost + " ms");
    }
}
