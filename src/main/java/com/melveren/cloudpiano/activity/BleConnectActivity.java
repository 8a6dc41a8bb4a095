/*
 * Searches for Bluetooth pianos, lists them and connects to the one tapped. onCreate may redirect
 * straight to WifiConnectActivity; otherwise it starts searchBle, whose callbacks rebuild
 * myDevices and update the status text. A tap goes through connectBle, and a successful connection
 * runs the piano lock check, sets RESULT_OK and closes. Every callback from the Bluetooth layer is
 * moved onto the UI thread before touching myDevices or the adapter, so the list and its adapter
 * change on one thread.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.BlueListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.handdevice.HandBleDevice;
import com.melveren.cloudpiano.handdevice.HandDeviceCallBack;
import com.melveren.cloudpiano.handdevice.HandDeviceConnectCallBack;
import com.melveren.cloudpiano.handdevice.HandDeviceUtils;
import com.melveren.cloudpiano.piano.PianoCheckLockManager;
import com.melveren.connect.MyDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙连接钢琴: 搜索名为 Piano* 的蓝牙钢琴, 点击连接; 连接成功后检查钢琴锁并返回 RESULT_OK。
 * btn_wifi 切换到 Wi-Fi 连接 (WifiConnectActivity)。上次用 Wi-Fi 连接 (mode=1) 时直接打开 Wi-Fi 列表,
 * 从 Wi-Fi 列表切换过来 (tag=1) 时留在蓝牙列表。
 */
public class BleConnectActivity extends BaseActivity {
    /**
     * Backing list of the adapter; positions from item clicks index into it.
     */
    private List<MyDevice> myDevices = new ArrayList<>();
    private BlueListAdapter mBlueListAdapter;
    private TextView tvSearching;
    private View tvSerarch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int tag = getIntent().getIntExtra("tag", 0);
        // Redirects only when the stored "mode" is 1 and the page was not opened with tag 1. For
        // example, mode 1 with tag 0 opens the Wi-Fi page, while mode 1 with tag 1 stays here. The
        // redirect happens before setContentView, so no views are set up on that path.
        if (tag != 1 && SharedPreferencesUtils.getInt("mode", 0) == 1) {
            openActivity(WifiConnectActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_ble_connect);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.ble_connect_title);
        tvSearching = (TextView) findViewById(R.id.tv_searching);
        tvSerarch = findViewById(R.id.tv_serarch);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_wifi).setOnClickListener(this);
        findViewById(R.id.tv_disconnect).setOnClickListener(this);
        tvSerarch.setOnClickListener(this);
        RecyclerView rvDevice = (RecyclerView) findViewById(R.id.rv_device);
        rvDevice.setLayoutManager(new LinearLayoutManager(this));
        mBlueListAdapter = new BlueListAdapter(this, myDevices, R.layout.item_bluelist);
        rvDevice.setAdapter(mBlueListAdapter);
        mBlueListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                connectBle(position);
            }
        });
        searchBle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_wifi:
                openActivity(WifiConnectActivity.class);
                finish();
                break;
            case R.id.tv_serarch:
                searchBle();
                break;
            case R.id.tv_disconnect:
                // All arguments after the first are null. The connected flag is then cleared on
                // every listed device right away, without waiting for any reply.
                HandDeviceUtils.with(this).Ble().disconnectDevice(this, null, null);
                for (MyDevice device : myDevices) {
                    device.setConnect(false);
                }
                mBlueListAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void searchBle() {
        // Each search resets the status text to searching and hides the search button until the
        // search ends, so the button cannot start a second search meanwhile.
        tvSearching.setText(R.string.ble_searching);
        tvSearching.setVisibility(View.VISIBLE);
        tvSerarch.setVisibility(View.GONE);
        HandDeviceUtils.with(this).Ble().seachDevice(new HandDeviceCallBack() {
            @Override
            public void seachedDevice(final List<MyDevice> blueList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each callback replaces the list with the new result. A device is marked
                        // connected only if the app reports a BLE connection and its address
                        // equals the saved address; for example, with isConnectBLE false every
                        // device shows as not connected.
                        String address = SharedPreferencesUtils.getString(HandBleDevice.CONECTBLUEDEVICEADDRES);
                        myDevices.clear();
                        for (MyDevice device : blueList) {
                            device.setConnect(application.isConnectBLE && device.getAddress() != null
                                    && device.getAddress().equals(address));
                            myDevices.add(device);
                        }
                        mBlueListAdapter.notifyDataSetChanged();
                    }
                });
            }

            /** 搜索结束 (超时或蓝牙未打开) 时回调 connectDevice(null, false) */
            @Override
            public void connectDevice(MyDevice device, boolean connect) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the search ends, the button returns. With no devices, the status
                        // text stays visible and reads not found; otherwise it is hidden.
                        tvSerarch.setVisibility(View.VISIBLE);
                        if (myDevices.isEmpty()) {
                            tvSearching.setText(R.string.ble_not_found);
                        } else {
                            tvSearching.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void disConnectDevice(MyDevice device, boolean result) {
            }
        });
    }

    private void connectBle(int position) {
        // Guards against a position the current list no longer has.
        if (position >= myDevices.size()) {
            return;
        }
        final MyDevice myDevice = myDevices.get(position);
        HandDeviceUtils.with(this).Ble().connectDevice(myDevice, new HandDeviceConnectCallBack() {
            @Override
            public void connectDevice(MyDevice device, final boolean connect) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myDevice.connecting = false;
                        myDevice.setConnect(connect);
                        mBlueListAdapter.notifyDataSetChanged();
                        // The isFinishing check stops a page that is already closing from
                        // rerunning the lock check and finishing again. A failed connect only
                        // updates the row.
                        if (connect && !isFinishing()) {
                            //检查解锁消息
                            PianoCheckLockManager.getInstance().checkNeedLock(BleConnectActivity.this);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        });
        // Redraws the list as soon as the connect request is issued, before the callback arrives.
        mBlueListAdapter.notifyDataSetChanged();
    }
}
