/*
 * Holds the broadcast action name and the Intent extra key shared with the receiver. sendBroadcast
 * only queries the manager's debug-control state.
 */
package com.melveren.cloudpiano.view.floatLog;

import android.content.Context;

public class StudyFloatUtilHelper {
    public static String FILTER_BROADCAST = "FloatUtilData";
    public static String EXTRA_FLOAT_UTIL_DATA = "extra_float_util_data";

    public static void sendBroadcast(Context context, StudyFloatUtilData studyFloatUtilData) {
        StudyFloatUtilManager.getInstance().isOpenDebugControl();
    }
}
