/*
 * Receives broadcasts that carry a StudyFloatUtilData under the shared extra key and hands each
 * one to the manager singleton.
 */
package com.melveren.cloudpiano.view.floatLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StudyFloatUtilReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        StudyFloatUtilData studyFloatUtilData = intent.getParcelableExtra(StudyFloatUtilHelper.EXTRA_FLOAT_UTIL_DATA);
        // getParcelableExtra returns null when the extra is missing, so such intents are ignored.
        if (studyFloatUtilData != null) {
            StudyFloatUtilManager.getInstance().pushData(studyFloatUtilData);
        }

    }
}
