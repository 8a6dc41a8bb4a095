/*
 * Times activity creation. The proxy calls onCreate$original between two wall-clock readings and
 * logs the difference, prefixed by the activity's toString, under the tag insertTest.
 * JitiDetailActivity.onCreate calls it.
 */
package com.melveren.cloudpiano.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class JitiDetailActivity$_boostWeave {
  /**
   * The class only holds a static method, so the private constructor keeps it from being
   * instantiated.
   */
  private JitiDetailActivity$_boostWeave() {
  }

  @TargetMethod(
    methodName = "onCreate"
  )
  @Insert(
      mayCreateSuper = true
  )
  @TargetClass(
    value = "android.app.Activity",
    scope = Scope.LEAF
  )
  static void MethodProxy_onCreate2(JitiDetailActivity activity, Bundle bundle) {
    long startTime = System.currentTimeMillis();
    activity.onCreate$original(bundle);
    long endTime = System.currentTimeMillis();
    String tag = "insertTest";
    Activity target = (Activity)activity;
    StringBuilder message = new StringBuilder();
    message.append(target);
    message.append(" onCreate cost ");
    // The cost is the end time minus the start time in milliseconds, so 1005 and 1017 log "12 ms".
    message.append(endTime - startTime);
    message.append(" ms");
    Log.e(tag, message.toString());
  }
}
