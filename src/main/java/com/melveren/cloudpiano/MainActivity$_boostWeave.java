/*
 * Times the onCreate of leaf Activity subclasses through a Lancet insert hook. It calls the
 * original body through onCreate$original between two wall-clock readings and logs the elapsed
 * time at error level under the tag "insertTest".
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class MainActivity$_boostWeave {
  private MainActivity$_boostWeave() {
  }

  @Insert(
      mayCreateSuper = true
  )

  @TargetClass (
          scope=Scope.LEAF,
          value = "android.app.Activity"
  )

  @TargetMethod(
          methodName = "onCreate"
  )
  static void MethodProxy_onCreate2(MainActivity activity, Bundle savedInstanceState) {
    long startMs = System.currentTimeMillis();
    activity.onCreate$original(savedInstanceState);
    long endMs = System.currentTimeMillis();
    // The cost covers only the original onCreate body. For example, a start of 1000 and an end of
    // 1035 log "onCreate cost 35 ms".
    Log.e("insertTest", activity + " onCreate cost " + (endMs - startMs) + " ms");
  }
}
