/*
 * Times ProvinceActivity's real setup. Its onCreate passes the activity to MethodProxy_onCreate2,
 * which runs onCreate$original between two wall-clock reads and logs the elapsed milliseconds at
 * error level under the tag insertTest.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.util.Log;

import com.knightboost.lancet.api.Scope;
import com.knightboost.lancet.api.annotations.Insert;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.knightboost.lancet.api.annotations.TargetMethod;

class ProvinceActivity$_boostWeave {

  private ProvinceActivity$_boostWeave() {
  }

  @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
  @TargetMethod(methodName = "onCreate")
  @Insert(mayCreateSuper = true)
  static void MethodProxy_onCreate2(ProvinceActivity originObj,
      Bundle savedInstanceState) {
    long startTime = System.currentTimeMillis();
    // All setup runs here, so the logged time covers reading and parsing city.json as well as
    // building the list.
    originObj.onCreate$original(savedInstanceState);
    long endTime = System.currentTimeMillis();
    Log.e("insertTest",originObj+" onCreate cost "+(endTime-startTime)+" ms");
  }
}
