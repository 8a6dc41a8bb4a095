package com.melveren.cloudpiano.utils;

import android.os.Build;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    private static String sUniqueDeviceId;

    /**
     * 设备唯一标识：由设备的硬件信息生成，同一台设备每次相同
     */
    public static String getUniqueDeviceId() {
        if (sUniqueDeviceId == null) {
            String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                    + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
            // This is a name-based UUID of the build fields with the dashes removed, giving 32 hex
            // characters. The same build fields always give the same value.
            sUniqueDeviceId = UUID.nameUUIDFromBytes(info.getBytes()).toString().replace("-", "");
        }
        return sUniqueDeviceId;
    }
}
