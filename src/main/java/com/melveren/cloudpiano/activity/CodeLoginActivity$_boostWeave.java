/*
 * Wraps CodeLoginActivity.onCreate with timing. The proxy is inserted into Activity.onCreate for
 * leaf subclasses, runs the real body through onCreate$original, and logs the wall-clock duration
 * at error level under the tag insertTest.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class CodeLoginActivity$_boostWeave {
   private CodeLoginActivity$_boostWeave() {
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
   static void MethodProxy_onCreate2(CodeLoginActivity activity, Bundle bundle) {
      // For example, a start of 1000 and an end of 1042 log the activity's toString followed by
      // "onCreate cost 42 ms".
      long startTime = System.currentTimeMillis();
      activity.onCreate$original(bundle);
      long endTime = System.currentTimeMillis();
      Object activityObject = activity;
      Log.e("insertTest", (new StringBuilder(String.valueOf(activityObject))).append(" onCreate cost ").append(endTime - startTime).append(" ms").toString());
   }
}
