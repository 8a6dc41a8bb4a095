/*
 * Shows the piano's firmware version next to the server's and runs the upgrade on request.
 * onCreate wires the back and update buttons and leaves at once if the application holds no piano
 * binder. Otherwise it creates UpdatePianoUtils and asks it for both versions. Version replies and
 * upgrade progress come back through the UpPianoListener callbacks, which fill the labels and the
 * progress bar. The update button stays disabled while an upgrade runs and is re-enabled on finish
 * or failure.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.setwifi.UpPianoListener;
import com.melveren.cloudpiano.setwifi.UpdatePianoUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

/**
 * 固件升级 (MainActivity 发现钢琴固件旧于服务器版本时打开): 显示钢琴与服务器的固件版本,
 * 点击升级后由 UpdatePianoUtils 下载主程序固件并经 YMODEM 写入钢琴, 显示进度。
 */
public class GujianUpdateActivity extends BaseActivity implements UpPianoListener {
    private UpdatePianoUtils mUpdatePianoUtils;
    private TextView tvVersion;
    private TextView tvServerVersion;
    private TextView tvProgress;
    private TextView tvMsg;
    private ProgressBar pgUpdate;
    private Button btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gujian_update);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.firmware_update);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvServerVersion = (TextView) findViewById(R.id.tv_server_version);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        pgUpdate = (ProgressBar) findViewById(R.id.pg_update);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        findViewById(R.id.ll_back).setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        // Without a binder there is no piano link, and mUpdatePianoUtils stays null; onDestroy
        // relies on that to skip cleanup.
        if (application.getBinder() == null) {
            ToastUtil.showToast(mContext, getString(R.string.sure_get_ble));
            finish();
            return;
        }
        // The listener is set before the two version queries so their replies reach this activity.
        mUpdatePianoUtils = new UpdatePianoUtils(this);
        mUpdatePianoUtils.setUpPianoListener(this);
        mUpdatePianoUtils.setNewDev(MyPianoActivity.isNewDev);
        mUpdatePianoUtils.checkPianoVersion();
        mUpdatePianoUtils.getServercePianoVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_update:
                // Disabling the button stops a second tap from starting another upgrade until
                // onUpdateFinish or onFail re-enables it.
                btnUpdate.setEnabled(false);
                tvMsg.setText(R.string.download_begin);
                mUpdatePianoUtils.setNeedupdatestep(1);
                mUpdatePianoUtils.upPinao();
                break;
        }
    }

    @Override
    public void OnPianoVersion(String version) {
        tvVersion.setText(getString(R.string.now_vision) + version);
    }

    @Override
    public void onServercePianoVersion(String version) {
        tvServerVersion.setText(getString(R.string.server_vision) + version);
    }

    @Override
    public void onServerceBoardVersion(String version) {
    }

    /**
     * Progress is clamped to total: 512 of 2048 shows 25.0%, and an overshoot to 2100 still shows
     * 100.0%.
     */
    @Override
    public void onProgress(double progress, double total) {
        pgUpdate.setMax((int) total);
        pgUpdate.setProgress((int) Math.min(progress, total));
        tvProgress.setText(String.format("%.1f", (float) (Math.min(progress, total) * 100 / total)) + "%");
    }

    @Override
    public void onUpdateFinish() {
        tvMsg.setText(R.string.update_done);
        btnUpdate.setEnabled(true);
    }

    @Override
    public void onFail() {
        tvMsg.setText(R.string.update_fail);
        btnUpdate.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded by mUpdatePianoUtils, which exists only if a binder was present at create time.
        // The service is told the update run is off, and pending messages are removed.
        if (mUpdatePianoUtils != null) {
            application.getBinder().getMyPianoService().setUpdateRun(false, "", new Handler());
            mUpdatePianoUtils.removeMsg();
        }
    }
}
