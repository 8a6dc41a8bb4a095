/*
 * Wraps two PackageManager lookups: a runtime permission check, and this app's own version code,
 * which falls back to 0.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 应用包信息与权限
 */
public class PkgUtil {

    /** 是否缺少该权限 */
    public static boolean lacksPermission(Context context, String permission) {
        // Only PERMISSION_DENIED counts as lacking, so the result is true exactly when the
        // permission has not been granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /** 当前应用的 versionCode，取不到时为 0 */
    public static int getClientVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
