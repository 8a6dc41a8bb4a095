/*
 * Receives the results of search, connect and disconnect. The abstract adapters in this package
 * leave two of these as no-ops, so a caller writes only one.
 */
package com.melveren.cloudpiano.handdevice;

import com.melveren.connect.MyDevice;

import java.util.List;

public interface HandDeviceCallBack {

    /**
     * 搜索到设备
     *
     * @param blueList
     */
    void seachedDevice(List<MyDevice> blueList);


    /**
     * 连接设备
     */
    void connectDevice(MyDevice device, boolean connect);

    /**
     * 断开连接
     *
     * @param result
     */
    void disConnectDevice(MyDevice device, boolean result);
}
