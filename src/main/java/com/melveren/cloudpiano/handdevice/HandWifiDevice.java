/*
 * Wi‑Fi transport behind HandDevice that passes search, connect and disconnect straight to
 * MyPianoService. Each method returns at once when the service reference is null, and in that case
 * the callback is never invoked.
 */
package com.melveren.cloudpiano.handdevice;

import android.content.Context;

import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.connect.MyDevice;

/**
 * wifi连接
 */
public class HandWifiDevice implements HandDevice{
    private MyPianoService mMyPianoService;

    public HandWifiDevice(MyPianoService myPianoService) {
        this.mMyPianoService = myPianoService;

    }

    /**
     * Holds nothing of its own, so there is nothing to release.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void seachDevice(Context context, HandDeviceCallBack back) {
        if (mMyPianoService == null) {
            return;
        }
        mMyPianoService.searchWifiDevices(back);
    }

    @Override
    public void connectDevice(Context context, MyDevice device, HandDeviceCallBack back) {
        if (mMyPianoService == null) {
            return;
        }
        mMyPianoService.connectDevice(device,back);
    }

    @Override
    public void disconnectDevice(Context context, MyDevice device, HandDeviceCallBack back) {
        if (mMyPianoService == null) {
            return;
        }
        // Takes neither the device nor the callback, so disConnectDevice is never reported from
        // here.
        mMyPianoService.disconnectDevice();
    }
}
