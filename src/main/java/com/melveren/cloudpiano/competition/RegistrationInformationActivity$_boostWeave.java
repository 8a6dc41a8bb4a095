/*
 * Times an Activity's onCreate. The annotations name android.app.Activity's onCreate as the
 * target. MethodProxy_onCreate2 reads the clock before and after RegistrationInformationActivity's
 * onCreate$original and logs the difference in milliseconds under the "insertTest" tag.
 */
package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class RegistrationInformationActivity$_boostWeave {
   /**
    * Private constructor; only the static proxy is used.
    */
   private RegistrationInformationActivity$_boostWeave() {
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
   static void MethodProxy_onCreate2(RegistrationInformationActivity activity, Bundle bundle) {
      long startTime = System.currentTimeMillis();
      activity.onCreate$original(bundle);
      long endTime = System.currentTimeMillis();
      StringBuilder message = new StringBuilder();
      // The log line is the activity's toString plus the cost, so 2000 and 2030 give "... onCreate
      // cost 30 ms".
      Log.e("insertTest", message.append(activity).append(" onCreate").append(" cost ").append(endTime - startTime).append(" ms").toString());
   }
}
