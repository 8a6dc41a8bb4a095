/*
 * Times the activity's creation: proxyOnCreate reads the clock, runs originalOnCreate on the given
 * activity, then logs the elapsed milliseconds at error level under the "insertTest" tag. Its
 * Lancet annotations mark it for insertion into onCreate of leaf Activity subclasses.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class QupuMusicHomeActivityBoostWeave {

  private QupuMusicHomeActivityBoostWeave() {
  }

  @Insert(mayCreateSuper = true)
  @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
  @TargetMethod(methodName = "onCreate")
  static void proxyOnCreate(QupuMusicHomeActivity activity, Bundle savedInstanceState) {
    final long start = System.currentTimeMillis();
    activity.originalOnCreate(savedInstanceState);
    final long cost = System.currentTimeMillis() - start;
    Log.e("insertTest", activity + " onCreate cost " + cost + " ms");
  }
}
