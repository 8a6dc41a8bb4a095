/*
 * Platform scan callback that only hands each scan result to the base class and adds no handling.
 */
package com.melveren.connect;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

public class BleScanCallback extends ScanCallback {
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
    }
}
