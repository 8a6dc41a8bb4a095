/*
 * Contract for starting and stopping a device search for a given Activity.
 */
package com.melveren.cloudpiano.utils;

import android.app.Activity;

public interface SeachDevice {
    void seach(Activity activity);
    void stopSeach(Activity activity);
}
