/*
 * Shows an install prompt for a downloaded update, using three intent extras: a file path, a
 * description and a version number. Creation runs through the timing proxy, which calls
 * onCreate$original to inflate the layout, read the extras and wire both buttons to onClick.
 * Confirming hands the file to DownLoadUtils.installApk. Either button then closes the screen.
 * Back press instead opens a DialogUtils prompt and broadcasts a finish action if the user
 * confirms.
 */
package com.melveren.cloudpiano.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.DownLoadUtils;
import com.melveren.cloudpiano.utils.UmengUtils;

import java.io.File;

/**
 * 下载更新
 */

public class InstallDialogActivity extends Activity implements View.OnClickListener {
    /**
     * These fields are set once at creation and stay null if the sender omitted the extra.
     */
    private String file;
    private String cotent;
    private String versionNum;

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_install);
        // The keys must match the sender exactly, including the spelling "cotent".
        file = getIntent().getStringExtra("file");
        cotent = getIntent().getStringExtra("cotent");
        versionNum = getIntent().getStringExtra("versionNum");
        initUi();

    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResumeToActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPauseToActivity(this);
    }

    private void initUi() {
        TextView btncancle = (TextView) findViewById(R.id.btn_cancel);
        TextView btnsure = (TextView) findViewById(R.id.btn_sure);
        TextView tvDsc = (TextView) findViewById(R.id.tv_dsc);
        TextView tVersion = (TextView) findViewById(R.id.tv_version);
        // A missing or empty description leaves the text from the layout in place.
        if (cotent != null && !"".equals(cotent)) {
            tvDsc.setText(cotent);
        }
        // String concatenation turns a missing version into the text "null" after the label.
        tVersion.setText(getString(R.string.versions_num) + versionNum);
        btncancle.setOnClickListener(this);
        btnsure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_sure:
                // With no path, confirming only closes the dialog.
                if (file != null && !"".equals(file)) {
                    DownLoadUtils.installApk(this, new File(file));
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen until the user confirms in the
        // prompt.
        DialogUtils utils = new DialogUtils(this);
        utils.initDialog("是否退出");
        utils.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                //退出应用广播
                Intent intent = new Intent("action.finish.ysyh");
                // Any receiver registered for this action is told to finish, and this screen then
                // finishes as well.
                sendBroadcast(intent);
                finish();


            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This only delegates; the proxy runs onCreate$original, which is where super.onCreate
        // happens.
        InstallDialogActivity$_boostWeave.MethodProxy_onCreate2(this, bundle);
    }

}
