/*
 * Bluetooth transport behind HandDevice that hands searching and connecting to MyPianoService. A
 * search clears the local list. If Bluetooth is off, it asks the user to turn it on and does not
 * scan. Otherwise it starts a BLE scan that reports through the caller's callback. A connect first
 * drops any Wi‑Fi connection and any existing BLE link, then stops scanning before connecting to
 * the chosen device.
 */
package com.melveren.cloudpiano.handdevice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 蓝牙连接
 */
public class HandBleDevice implements HandDevice {
    public final static String CONECTBLUEDEVICENAME = "CONECTBLUEDEVICENAME";
    public final static String CONECTBLUEDEVICEADDRES = "CONECTBLUEDEVICEADDRES";
    /**
     * Emptied at the start of every search; nothing in this class adds to it.
     */
    private List<MyDevice> mBlueList;
    private MyPianoService mMyPianoService;
    private MyNetMidiDevice mMyNetMidiDevice;

    public HandBleDevice(MyPianoService pianoService, MyNetMidiDevice myNetMidiDevice) {
        this.mMyPianoService = pianoService;
        mMyNetMidiDevice = myNetMidiDevice;
        mBlueList = new ArrayList<>();
    }

    @Override
    public void seachDevice(Context context, final HandDeviceCallBack back) {
        //搜索
        mBlueList.clear();
        // If the service or its BLE wrapper is not ready yet, the search does nothing and the
        // callback never fires.
        if (mMyPianoService != null && mMyPianoService.mBleWrapper != null) {
            if (!mMyPianoService.mBleWrapper.isBtEnabled()) {
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) context).startActivityForResult(enabler, 1);
                // Reports connectDevice(null, false) and starts no scan, so the caller must search
                // again once the user has enabled Bluetooth.
                back.connectDevice(null, false);
            } else {
                mMyPianoService.startScanble(back);
            }
        }
    }

    @Override
    public void connectDevice(Context context, MyDevice mMyDevice , final HandDeviceCallBack back) {
        if (mMyPianoService == null) {
            return;
        }
        MyApplication mMyApplication = MyApplication.newInstance();
        // Only one link is kept at a time: each Wi‑Fi device is marked not connected, the network
        // connection is closed and the saved WIFI_IP is cleared.
        if (mMyApplication.isConnectWifi) {
            //断开网络
            if (mMyApplication.getWifiList() != null) {
                for (int i = 0; i < mMyApplication.getWifiList().size(); i++) {
                    ((MyDevice) mMyApplication.getWifiList().get(i)).setConnect(false);
                }
            }
            mMyPianoService.disconnectDevice();
            SharedPreferencesUtils.saveString("WIFI_IP", "");
        }
        // Any current BLE link is closed before the new one is opened.
        if (mMyApplication.isConnectBLE) {
            mMyPianoService.DisBLE();
        }
        //停止搜索
        if (mMyPianoService != null) {
            // The running scan is stopped first, so connecting does not overlap with scanning.
            mMyPianoService.StopScanBLE();
            //连接蓝牙
            mMyPianoService.ConnectBLE(mMyDevice, back);
        }
    }

    @Override
    public void disconnectDevice(Context context, MyDevice device, HandDeviceCallBack back) {
        //断开蓝牙
        if (mMyPianoService != null) {
            mMyPianoService.DisBLE();
        }
    }
    @Override
    public void destroy() {

    }


}
