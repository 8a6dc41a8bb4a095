/*
 * Measures how long the activity's onCreate takes. The annotations register this static method for
 * insertion into onCreate of leaf Activity subclasses. It runs the original body between two clock
 * readings and logs the difference in milliseconds, at error level, under the tag insertTest.
 */
package com.melveren.cloudpiano.teacheranswer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class TeacherCommentActivity$_boostWeave {
  private TeacherCommentActivity$_boostWeave() {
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
  static void MethodProxy_onCreate2(TeacherCommentActivity instance, Bundle savedInstanceState) {
    // These are wall-clock readings, so a clock change during onCreate can skew the logged cost.
    long start = System.currentTimeMillis();
    instance.onCreate$original(savedInstanceState);
    long end = System.currentTimeMillis();
    Log.e("insertTest",(Activity)(instance) + " onCreate cost " + (end - start)+" ms");
  }
}
