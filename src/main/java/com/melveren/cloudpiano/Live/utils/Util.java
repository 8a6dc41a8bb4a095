/*
 * Shows a short toast posted through runOnUiThread, so it can be called from any thread; on the UI
 * thread it runs at once.
 */
package com.melveren.cloudpiano.Live.utils;

import android.app.Activity;
import android.widget.Toast;

public class Util {

    /** 在界面线程上提示一句 */
    public static void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
