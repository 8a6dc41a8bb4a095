/*
 * Adapter for callers that only want disconnect results. disConnectDevice stays abstract, and
 * search and connect notifications are ignored.
 */
package com.melveren.cloudpiano.handdevice;

import com.melveren.connect.MyDevice;

import java.util.List;

/**
 * Neither HandBleDevice nor HandWifiDevice passes the callback on when disconnecting, so those
 * paths do not reach this method.
 */
public abstract class HandDeviceDisConnectCallBack implements HandDeviceCallBack {


    /**
     * 连接设备
     */
    @Override
    public  void connectDevice(MyDevice device, boolean connect) {

    }

    /**
     * 搜索到设备
     *
     * @param blueList
     */
    @Override
    public void seachedDevice(List<MyDevice> blueList) {

    }


    /**
     * 断开连接
     *
     * @param result
     */
    @Override
    public abstract void disConnectDevice(MyDevice device, boolean result);
}
