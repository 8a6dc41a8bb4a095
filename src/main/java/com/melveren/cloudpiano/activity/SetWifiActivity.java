/*
 * Sends a Wi-Fi name and password to the piano over Bluetooth. onCreate fills the list from the
 * phone's last scan results and does not start a new scan. Tapping a network copies its SSID into
 * the input and moves focus to the password. sendWifi checks the SSID and the BLE connection, then
 * passes both strings to the device. When opened with tag 1, it also opens WifiConnectActivity
 * with "setwifi" before finishing.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almevel.framework.adapter.OnItemClickListener;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.WifiListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.WifiListBean;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 给钢琴配置 Wi-Fi (蓝牙已连接时, 蓝牙列表的 wifi_set): 选择手机扫描到的 Wi-Fi, 输入密码,
 * 经蓝牙发给钢琴 (+WSSID= / +WSKEY=); 从蓝牙列表进入 (tag=1) 时随后打开 Wi-Fi 列表等钢琴上线。
 */
public class SetWifiActivity extends BaseActivity {
    private List<WifiListBean> wifiList = new ArrayList<>();
    private WifiListAdapter mWifiListAdapter;
    private EditText etSsid;
    private EditText etPassword;
    /**
     * The tag defaults to 0 when the extra is missing, which skips opening the Wi-Fi list after
     * sending.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wifi);
        tag = getIntent().getIntExtra("tag", 0);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.set_piano_wifi);
        etSsid = (EditText) findViewById(R.id.et_ssid);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_set_wifi).setOnClickListener(this);
        RecyclerView rvWifi = (RecyclerView) findViewById(R.id.rv_wifi);
        rvWifi.setLayoutManager(new LinearLayoutManager(this));
        mWifiListAdapter = new WifiListAdapter(this, wifiList, R.layout.item_wifi_list);
        rvWifi.setAdapter(mWifiListAdapter);
        mWifiListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                etSsid.setText(wifiList.get(position).scanResult.SSID);
                etPassword.requestFocus();
            }
        });
        loadWifiList();
    }

    private void loadWifiList() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        // getSSID wraps a UTF-8 name in double quotes, so the comparison below adds quotes. For
        // example, a current value of "\"Home\"" marks the scan entry Home as connected.
        String current = wifiManager.getConnectionInfo() == null ? "" : wifiManager.getConnectionInfo().getSSID();
        wifiList.clear();
        // These are the cached results of the last system scan, so the list can be stale or empty.
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // Entries with an empty SSID, such as hidden networks, are skipped because they
                // could not be filled into the input.
                if (TextUtils.isEmpty(result.SSID)) {
                    continue;
                }
                WifiListBean bean = new WifiListBean();
                bean.scanResult = result;
                bean.isConnet = ("\"" + result.SSID + "\"").equals(current);
                wifiList.add(bean);
            }
        }
        // The list is refilled in place, so it is the same instance the adapter holds.
        mWifiListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_set_wifi:
                sendWifi();
                break;
        }
    }

    private void sendWifi() {
        String ssid = etSsid.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.showToast(mContext, getString(R.string.set_piano_wifi_ssid));
            return;
        }
        MyPianoService.MyBinder binder = application.getBinder();
        // Both a bound service and the BLE-connected flag are required, because the credentials
        // travel over Bluetooth.
        if (binder == null || !application.isConnectBLE) {
            ToastUtil.showToast(mContext, getString(R.string.sure_get_ble));
            return;
        }
        // The password is neither trimmed nor required, so an empty one is sent as it is.
        binder.getMyNetMidiDevice().sendWifiAndPwd(ssid, etPassword.getText().toString());
        // Success is reported as soon as the data is handed to the device. No reply from the piano
        // is awaited.
        ToastUtil.showToast(mContext, getString(R.string.set_success));
        if (tag == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", "setwifi");
            openActivity(WifiConnectActivity.class, bundle);
        }
        // The screen closes in both cases, after the follow-up activity is started when tag is 1.
        finish();
    }
}
