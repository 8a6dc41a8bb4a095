// A replacement of the vendored datetimepicker's ScreenUtils (com.fourmob.datetimepicker.utils.ScreenUtils).
package com.fourmob.datetimepicker.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {
    /** Keeps the screen on while the activity's window is shown. */
    public static void keepBright(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
