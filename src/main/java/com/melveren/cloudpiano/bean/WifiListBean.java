/*
 * Pairs a Wi-Fi scan result with a flag and makes the pair Parcelable, so Android can pass it
 * between components.
 */
package com.melveren.cloudpiano.bean;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

public class WifiListBean implements Parcelable {
    public ScanResult scanResult;
    public boolean isConnet;

    /**
     * Reads in the order writeToParcel writes: the scan result first, then the flag byte; changing
     * either order breaks unmarshalling.
     */
    public WifiListBean(Parcel in) {
        scanResult = in.readParcelable(ScanResult.class.getClassLoader());
        isConnet = in.readByte() != 0;
    }

    public WifiListBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(scanResult, flags);
        // The flag is stored as one byte, 1 or 0, and the reader treats any non-zero as true.
        dest.writeByte((byte) (isConnet ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances.
     */
    public static final Creator<WifiListBean> CREATOR = new Creator<WifiListBean>() {
        @Override
        public WifiListBean createFromParcel(Parcel in) {
            return new WifiListBean(in);
        }

        @Override
        public WifiListBean[] newArray(int size) {
            return new WifiListBean[size];
        }
    };
}
