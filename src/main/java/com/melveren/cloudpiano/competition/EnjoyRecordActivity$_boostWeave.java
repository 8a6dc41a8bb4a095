/*
 * Times an activity's onCreate. The activity's onCreate override calls MethodProxy_onCreate2,
 * which runs onCreate$original and measures the elapsed wall-clock milliseconds with
 * System.currentTimeMillis. It then logs the activity and the cost at error level under the tag
 * insertTest.
 */
package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class EnjoyRecordActivity$_boostWeave {
  private EnjoyRecordActivity$_boostWeave() {
  }

  @Insert(mayCreateSuper = true)
  @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
  @TargetMethod(methodName = "onCreate")
  static void MethodProxy_onCreate2(EnjoyRecordActivity activity, Bundle bundle) {
    long l=System.currentTimeMillis();
    activity.onCreate$original(bundle);
    long cost=System.currentTimeMillis()-l;
    Log.e("insertTest",activity +" onCreate" + " cost "+cost+" ms");
  }
}
