/*
 * Scans for piano devices over Bluetooth LE, connects to one and passes writes to a
 * PianoBlutoochManager, which also sends GATT events to the shared BleWrapperUiCallbacks.
 * initialize must run before startScanning or stopScanning, because it builds the scanner,
 * callback, settings and filter they use. MyScanCallback fills the address-to-device map, and
 * connect later looks the chosen address up in that map. A Handler carries delayed rescans and
 * delayed reconnects, and a broadcast receiver restarts scanning once the adapter is on.
 */
package com.melveren.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BleWrapper {
    private PianoBlutoochManager mBlueManager = null;
    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Start times in ms of recent scans, oldest at the head; startScanning keeps at most five and
     * uses the oldest one to throttle.
     */
    private ConcurrentLinkedQueue<Long> scantimelist = new ConcurrentLinkedQueue<>();
    private static final long SCANNING_TIMEOUT = 8 * 1000;
    /**
     * Last wait in ms that startScanning chose: 15000 when it turns the adapter on, 8000 for a
     * normal scan, or a larger value when a scan is deferred.
     */
    private long deltime = 0;

    public long getdeltime() {
        return deltime;
    }

    private boolean isUpdate = false;   ////false为正常状态,true为升级状态


    public void setisUpdate(boolean b) {
        this.isUpdate = b;
    }

    public static boolean mConnected = false;

    private Context mContext;
    List<ScanFilter> filters;
    ScanSettings settings;

    BluetoothLeScannerCompat scanner;
    MyScanCallback mCallback;

    public Context getmContext() {
        return this.mContext;
    }

    BleWrapperUiCallbacks muiCallbacks;
    /**
     * what 1 reruns startScanning; what 2 connects to the device stored in list under the bundle's
     * bleaddress key, and connect posts it after disconnecting from another device.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                startScanning();
            } else if (msg.what == 2) {
                Bundle data = msg.getData();
                BluetoothDevice device = list.get(data.getString("bleaddress"));
                mBlueManager.connect(device).enqueue();
            }
        }
    };

    public BleWrapper(Context context, BleWrapperUiCallbacks callbacks) {
        this.mContext = context;
        this.mBlueManager = new PianoBlutoochManager(context);
        this.mBlueManager.setGattCallbacks(callbacks);
        muiCallbacks = callbacks;
    }

    /**
     * The single filter has no criteria, so it matches every advertiser and leaves the name check
     * to MyScanCallback; always returns true.
     */
    public boolean initialize() {
        mCallback = new MyScanCallback();
        settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().build());
        scanner = BluetoothLeScannerCompat.getScanner();
        return true;
    }

    public boolean isConnected() {
        return mBlueManager.isConnected();
    }

    /**
     * Also caches the adapter in mBluetoothAdapter, which startScanning reads after a false result
     * to decide whether it can turn Bluetooth on.
     */
    public boolean isBtEnabled() {
        // 检测本地蓝牙是否可用
        final BluetoothManager bluetoothManager = getBluetoothManager();    //获取蓝牙管理类
        if (bluetoothManager == null) return false;
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) return false;
        return mBluetoothAdapter.isEnabled();
    }

    private BluetoothManager getBluetoothManager() {
        if (this.mBluetoothManager == null) {
            this.mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        return this.mBluetoothManager;
    }

    private boolean isregister = false;

    /**
     * The isregister flag stops the receiver from being registered twice or unregistered when it
     * is not registered.
     */
    public void initBroadCaster() {
        if (!isregister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(findBleReceiver, filter);
            isregister = true;
        }
    }

    public void UnRegisterReceiver() {
        if (isregister) {
            mContext.unregisterReceiver(findBleReceiver);
            isregister = false;
        }
    }

    /**
     * On STATE_ON the receiver unregisters itself before it rescans, so one enable leads to one
     * scan; all other states are ignored.
     */
    private BroadcastReceiver findBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        UnRegisterReceiver();
                        startScanning();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                }
            }
        }
    };
    /**
     * Devices by address, filled by scan results and by the connected device, cleared at each scan
     * start, and read by connect and by message 2.
     */
    HashMap<String, BluetoothDevice> list = new HashMap<>();

    public void startScanning() {
        // When Bluetooth is off but an adapter exists, turn it on and let the STATE_ON broadcast
        // call back here; with no manager or adapter nothing happens.
        if (!isBtEnabled()) {
            if (mBluetoothAdapter != null) {
                if (!mBluetoothAdapter.isEnabled()) {
                    deltime = 15 * 1000;
                    mBluetoothAdapter.enable();
                    initBroadCaster();
                }
            }
            return;
        }
        if (myHandler.hasMessages(1)) {
            myHandler.removeMessages(1);
        }
        list.clear();

        // 最近5次扫描都在30秒内时，延后再扫描
        if (scantimelist.size() == 5) {
            Long poll = scantimelist.peek();
            long delayet = System.currentTimeMillis() - poll;
            if (delayet <= (1000 * 30)) {
                deltime = SCANNING_TIMEOUT + delayet + 2;
                // Stores and reports the connected device as connected, so connect can find it and
                // the UI still sees it while the scan waits.
                if (mBlueManager.isConnected()) {
                    BluetoothDevice bluetoothDevice = mBlueManager.getBluetoothDevice();
                    MyDevice myDevice = new MyDevice();
                    myDevice.setConnect(true);
                    myDevice.setName(bluetoothDevice.getName());
                    myDevice.setAddress(bluetoothDevice.getAddress());
                    list.put(bluetoothDevice.getAddress(), bluetoothDevice);
                    Log.e("ltz", "已连接：" + myDevice.getAddress() + " name:" + bluetoothDevice.getName());
                    muiCallbacks.uiDeviceFound(myDevice);
                }
                myHandler.sendEmptyMessageDelayed(1, delayet);
                return;
            }
        }
        deltime = 8 * 1000;
        // If startScan throws IllegalArgumentException, stop, wait 300 ms on the calling thread
        // and try once more; a second exception reaches the caller.
        try {
            scanner.startScan(filters, settings, mCallback);
        } catch (IllegalArgumentException e) {
            stopScanning();
            try {
                Thread.sleep(300);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            scanner.startScan(filters, settings, mCallback);
        }
        if (scantimelist.size() == 5) {
            scantimelist.poll();
        }
        // The queue was polled first when full, so it never holds more than five times.
        scantimelist.add(System.currentTimeMillis());
        if (mBlueManager.isConnected()) {
            BluetoothDevice bluetoothDevice = mBlueManager.getBluetoothDevice();
            MyDevice myDevice = new MyDevice();
            myDevice.setConnect(true);
            myDevice.setName(bluetoothDevice.getName());
            myDevice.setAddress(bluetoothDevice.getAddress());
            list.put(bluetoothDevice.getAddress(), bluetoothDevice);
            Log.e("ltz", "已连接：" + myDevice.getAddress() + " name:" + bluetoothDevice.getName());
            muiCallbacks.uiDeviceFound(myDevice);
        }
    }


    public void stopScanning() {
        if (isBtEnabled()) {
            scanner.stopScan(mCallback);
        }
    }

    /**
     * Scanning stops first. If already connected to this address, nothing more happens. If
     * connected to another device, it disconnects and posts message 2 for 1500 ms later, replacing
     * any pending one. If not connected, it waits 300 ms on the calling thread and connects.
     */
    public void connect(final String address) {
        stopScanning();
        if (mBlueManager.isConnected()) {
            if (address.equals(mBlueManager.getBluetoothDevice().getAddress())) {
                return;
            }
            mBlueManager.disconnect().enqueue();
            if (myHandler.hasMessages(2)) {
                myHandler.removeMessages(2);
            }
            Message msg = new Message();
            msg.what = 2;
            Bundle data = new Bundle();
            data.putString("bleaddress", address);
            msg.setData(data);
            myHandler.sendMessageDelayed(msg, 1500);
            return;
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The address must have been put into list since the last startScanning, or device is null
        // here.
        BluetoothDevice device = list.get(address);
        mBlueManager.connect(device).enqueue();
    }

    public void diconnect() {
        mBlueManager.disconnect().enqueue();
    }


    /**
     * The three write methods are synchronized on this wrapper, so calls from different threads
     * reach the manager one at a time.
     */
    public synchronized void writeDataToCharacteristic(final byte[] dataval) {
        if (isUpdate) {
            mBlueManager.WriteMidiMsg(dataval);
        }else
            mBlueManager.WriteMidiMsg(dataval);
    }

    public synchronized void writeConfigToCharacteristic(final byte[] dataval) {
        mBlueManager.WritePianoControl(dataval);
    }

    public synchronized void writeStopToCharacteristic(final byte[] dataval) {
        mBlueManager.WriteStopControl(dataval);
    }

    public void setNotificationForCharacteristic(boolean enabled) {
        mBlueManager.enableNotify(enabled);
    }

    /**
     * Queues the disconnect and clears the static flag at once, without waiting for the link to
     * drop.
     */
    public void close() {
        mBlueManager.disconnect().enqueue();
        mConnected = false;
    }

    /**
     * Reports each advertiser whose trimmed name starts with Piano, once per address until the
     * next startScanning clears list. Results with no scan record, address or name are dropped,
     * and a device is reported with its RSSI before it is stored.
     */
    class MyScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            String address = result.getDevice().getAddress();
            String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
            if (address == null || name == null) return;
            name = name.trim();
            if (!(name.startsWith("Piano") && list.get(address) == null)) {
                return;
            }
            Log.e("vLtz", "扫描中：" + address + " name:" + name);
            muiCallbacks.uiDeviceFound(new MyDevice(result.getDevice(), result.getRssi()));
            list.put(address, result.getDevice());
        }


        /**
         * Batch results and scan failures are only logged; a failed scan is not retried here.
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Log.e("vLtz", "扫描结束");
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e("vLtz", "扫描出错");
        }
    }
}
