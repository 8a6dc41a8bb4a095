package com.almevel.framework.base.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

/**
 * Times each BaseActivty onCreate. The proxy runs onCreate$original, then logs the elapsed
 * wall-clock milliseconds at error level under the tag "insertTest".
 */
class BaseActivty$_boostWeave {
  private BaseActivty$_boostWeave() {
  }

  @Insert(
      mayCreateSuper = true
  )
  @TargetClass(
      scope = Scope.LEAF,
      value = "android.app.Activity"
  )
  @TargetMethod(
      methodName = "onCreate"
  )
  static void MethodProxy_onCreate2(final BaseActivty activty, Bundle saveInstance
) {

    long startTime = System.currentTimeMillis();
    // All real setup happens inside this call, so the logged time covers the layout, EventBus
    // registration and every init hook.
    activty.onCreate$original(saveInstance);
    long endTime = System.currentTimeMillis();
    Log.e("insertTest", activty + " onCreate cost " +  (endTime - startTime) + " ms");

  }
}
