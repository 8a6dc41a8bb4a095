/*
 * Contract for one connection transport: search, connect, disconnect and release, each reporting
 * through a HandDeviceCallBack.
 */
package com.melveren.cloudpiano.handdevice;

import android.content.Context;

import com.melveren.connect.MyDevice;

public interface HandDevice {

    void seachDevice(Context context, final HandDeviceCallBack back);

    void connectDevice(Context context, MyDevice device, final HandDeviceCallBack back);

    void disconnectDevice(Context context, MyDevice device, final HandDeviceCallBack back);
    void destroy();
}
