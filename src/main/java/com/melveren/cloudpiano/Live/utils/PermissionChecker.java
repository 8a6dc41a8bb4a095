/*
 * Checks the camera and microphone permissions for an activity and requests only the ones not yet
 * granted. checkPermission starts the system request and returns false at once. The activity must
 * pass its onRequestPermissionsResult call on to this class, which shows a toast on any denial.
 */
package com.melveren.cloudpiano.Live.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播要用的权限 (相机、麦克风)：缺哪个就向用户申请
 */
public class PermissionChecker {
    /**
     * Request code sent with requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 124;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /** 权限都已允许时返回 true；否则申请缺少的权限并返回 false */
    public boolean checkPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous: the answer arrives later in the activity's
        // onRequestPermissionsResult, not as this method's return value.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_ASK_PERMISSIONS);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_ASK_PERMISSIONS) {
            return;
        }
        // One denied permission is enough for a single toast; an empty results array, as on an
        // interrupted request, shows nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Util.showToast(activity, "某些权限不批准!!!");
                return;
            }
        }
    }
}
