package com.melveren.connect;

import android.bluetooth.BluetoothDevice;

/**
 * 搜索到的钢琴设备: 蓝牙设备 (BleWrapper) 或 WiFi 模块 (WifiWrapper 收到的 "ip,mac,name" 应答)
 */
public class MyDevice {
    /** 蓝牙设备 */
    public static final int TYPE_BLE = 1;
    /** WiFi 设备 */
    public static final int TYPE_WIFI = 2;

    private String ip;
    private String name;
    private String address;
    private int type = TYPE_BLE;
    private int rssi;
    private boolean connect;
    /** 正在连接 */
    public boolean connecting;

    public MyDevice() {
    }

    public MyDevice(BluetoothDevice device, int rssi) {
        this.name = device.getName();
        this.address = device.getAddress();
        this.rssi = rssi;
        this.type = TYPE_BLE;
    }

    /**
     * @param data WiFi 模块对搜索命令的应答 "ip,mac,name" (末尾可能带 \0)
     */
    public MyDevice(String data) {
        String[] infos = data.replace("\0", "").trim().split(",");
        this.ip = infos[0].trim();
        if (infos.length > 1) {
            this.address = infos[1].trim();
        }
        if (infos.length > 2) {
            this.name = infos[2].trim();
        }
        this.type = TYPE_WIFI;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
