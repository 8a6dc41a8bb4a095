/*
 * Describes one piano that was found, either a Wi-Fi module parsed from its comma-separated search
 * reply or a scanned Bluetooth device with its signal strength. Only the String constructor sets
 * type to Wi-Fi, so the other two constructors leave it as Bluetooth. Callers keep the connect and
 * connecting flags up to date.
 */
package com.melveren.connect;

import android.bluetooth.BluetoothDevice;

/**
 * 钢琴设备: Wi-Fi 搜索到的 "ip,MAC,名称" 或扫描到的蓝牙设备
 */
public class MyDevice {
    public static final int TYPE_WIFI = 0;
    public static final int TYPE_BLE = 1;

    private String ip;
    private String name;
    private String address;
    /**
     * The default is Bluetooth, so both the no-argument and BluetoothDevice constructors give type
     * 1.
     */
    private int type = TYPE_BLE;
    private int rssi;
    private boolean connect;
    // 正在连接
    public boolean connecting;

    /** 蓝牙设备 (BleWrapper 填入名称和地址) */
    public MyDevice() {
    }

    /**
     * Wi-Fi 模块对搜索指令的回复, 如 "192.168.1.20,ACCF23000001,HF-LPT" (末尾可能带 0 字节)
     */
    public MyDevice(String info) {
        type = TYPE_WIFI;
        String[] infos = info.replace("\0", "").trim().split(",");
        ip = infos[0].trim();
        if (infos.length > 1) {
            address = infos[1].trim();
        }
        if (infos.length > 2) {
            name = infos[2].trim();
        }
    }

    public MyDevice(BluetoothDevice device, int rssi) {
        this.rssi = rssi;
        // A null device leaves name and address null but still keeps rssi.
        if (device != null) {
            this.name = device.getName();
            this.address = device.getAddress();
        }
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

    /** 蓝牙地址; Wi-Fi 设备为模块的 MAC */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** 0 Wi-Fi, 1 蓝牙 */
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
