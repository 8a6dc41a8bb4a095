/*
 * Callbacks through which the Wi-Fi wrapper reports found devices, bytes read and written, and
 * connection changes.
 */
package com.melveren.connect.wifi;

import com.melveren.connect.MyDevice;

import java.util.List;

/**
 * wifi扫描回调
 */
public interface WifiWrapperUiCallbacks {


    /**
     * Receives the whole current list on each report.
     */
    public void uiDeviceFound(List<MyDevice> devives);

    /** 发现读取数据*/
    public  void uiReader(byte[] value);

    /**发送数据*/
    public void uiSuccessfulWrite(byte[] value);

    /**连接上对应IP地址的钢琴*/
    public void uiDeviceConnected(String ip);
    /**钢琴断开wifi连接*/
    public void  uiDeviceDisconnected(String ip);
}
