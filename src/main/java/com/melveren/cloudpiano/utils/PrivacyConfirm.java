/*
 * Shows the privacy agreement dialog with its title, body and two button labels taken from string
 * resources, and acts on the choice. Agreeing stores the hasconfirm flag, runs initSdk on the
 * application instance, then runs onAgree; refusing finishes the activity.
 */
package com.melveren.cloudpiano.utils;

import android.app.Activity;

import com.melveren.cloudpiano.R;
import com.almevel.framework.utils.SharedPreferencesUtils;

/**
 * 隐私协议确认（首页启动时，未同意前弹出）：
 * 同意后记下 hasconfirm，并为当前进程做 MyApplication 启动时的初始化；不同意则退出。
 */
public class PrivacyConfirm {

    public static void show(final Activity activity, final Runnable onAgree) {
        DialogUtils dialogUtils = new DialogUtils(activity);
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void confim() {
                // The flag is saved before onAgree runs, so code started from onAgree already sees
                // consent recorded.
                SharedPreferencesUtils.saveBoolean("hasconfirm", true);
                MyApplication.newInstance().initSdk();
                onAgree.run();
            }

            @Override
            public void cancle() {
                activity.finish();
            }
        });
        dialogUtils.initDialog(activity.getString(R.string.privacy_title), activity.getString(R.string.privacy_content),
                activity.getString(R.string.privacy_agree), activity.getString(R.string.privacy_disagree));
    }
}
