/*
 * Times onCreate for LikeMusicListActivity. The activity's onCreate calls MethodProxy_onCreate2,
 * which runs onCreate$original between two clock reads and logs the elapsed milliseconds at error
 * level under the tag insertTest.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class LikeMusicListActivity$_boostWeave {
  private LikeMusicListActivity$_boostWeave() {
  }

  /**
   * The Lancet annotations aim this method at onCreate of leaf android.app.Activity subclasses.
   * $target is the activity whose onCreate is being timed.
   */
  @Insert(mayCreateSuper = true)
  @TargetClass(
      value = "android.app.Activity",
      scope = Scope.LEAF
  )
  @TargetMethod(
      methodName = "onCreate"
  )
  static void MethodProxy_onCreate2(LikeMusicListActivity $target, Bundle savedInstanceState) {
    long startTime = System.currentTimeMillis();
    {
      $target.onCreate$original(savedInstanceState);
    }
    long endTime = System.currentTimeMillis();
    // The log shows the wall-clock difference; for example, reads of 1000 and 1042 log 42 ms.
    Log.e("insertTest", $target + " onCreate cost " + (endTime - startTime) + " ms");
  }
}
