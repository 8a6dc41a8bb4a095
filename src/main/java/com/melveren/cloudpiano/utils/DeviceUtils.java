/*
 * Builds a per-device identifier by hashing the ANDROID_ID together with build hardware fields,
 * and caches it for the process.
 */
package com.melveren.cloudpiano.utils;

import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * Null until the first call computes it.
     */
    private static String sUniqueDeviceId;

    /**
     * 设备唯一标识：由设备的 ANDROID_ID 和硬件信息生成，同一台设备每次相同
     */
    public static String getUniqueDeviceId() {
        if (sUniqueDeviceId == null) {
            String info = Settings.Secure.getString(MyApplication.newInstance().getContentResolver(), Settings.Secure.ANDROID_ID)
                    + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                    + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
            // Name-based (MD5) UUID with the dashes removed: 32 hex characters, equal whenever the
            // input bytes are equal.
            sUniqueDeviceId = UUID.nameUUIDFromBytes(info.getBytes()).toString().replace("-", "");
        }
        return sUniqueDeviceId;
    }
}
