/*
 * Binds the BLE library's manager to one characteristic of one GATT service and queues writes and
 * notifications on it. The GATT callback finds the characteristic when services are checked, then
 * enables notifications that pass received bytes to uiGotNotification, and clears it on disconnect
 * or invalidation. Every write method returns without effect while it is null. Writes lock on the
 * characteristic and report completion through uiSuccessfulWrite, and config writes stay in
 * configWrite until done, so a stop write can cancel the queue and resend them ahead of itself.
 */
package com.melveren.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.ble.LegacyBleManager;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;

public class PianoBlutoochManager extends LegacyBleManager<BleWrapperUiCallbacks> {
    // Piano service UUID
    public static final UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");


    // Characteristic UUID used for writes and notifications
    public static final UUID UUID_CHARACTER = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");


    /**
     * Set in isRequiredServiceSupported and cleared on disconnect or invalidation; writes and
     * notification setup all use it.
     */
    private BluetoothGattCharacteristic mRSCMeasurementCharacteristic;


    public PianoBlutoochManager(final Context context) {
        super(context);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new GattCallback();
    }

    /**
     * BluetoothGatt callbacks object.
     */

    private class GattCallback extends BleManagerGattCallback {

        @Override
        protected void initialize() {
            super.initialize();
            Log.e("ltz", "初始化蓝牙Gatt");
            setNotificationCallback(mRSCMeasurementCharacteristic).with(new DataReceivedCallback() {
                @Override
                public void onDataReceived(final BluetoothDevice device, final Data data) {
                    mCallbacks.uiGotNotification(data.getValue());
                }
            });
            enableNotifications(mRSCMeasurementCharacteristic).enqueue();
        }

        @Override
        public boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            final BluetoothGattService service = gatt.getService(UUID_SERVICE);
            Log.e("ltz", "链接无线蓝牙服务");
            if (service != null) {
                mRSCMeasurementCharacteristic = service.getCharacteristic(UUID_CHARACTER);
            }
            return mRSCMeasurementCharacteristic != null;
        }

        @Override
        protected void onDeviceDisconnected() {
            mRSCMeasurementCharacteristic = null;
        }

        @Override
        protected void onServicesInvalidated() {
            mRSCMeasurementCharacteristic = null;
        }
    }

    // 2.6.1 的写法: 写入方式取特征值自身的, split 为 true 时按 MTU 分包
    private WriteRequest writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data, boolean split) {
        WriteRequest request = writeCharacteristic(characteristic, data, characteristic.getWriteType());
        return split ? request.split() : request;
    }

    // 已发送但尚未确认完成的配置指令
    public List<byte[]> configWrite = new ArrayList<>();

    /**
     * Always split by MTU; unlike config writes it is not tracked in configWrite.
     */
    public void WriteUpdataData(byte[] data) {
        if (mRSCMeasurementCharacteristic == null) return;

        synchronized (mRSCMeasurementCharacteristic) {
            writeCharacteristic(mRSCMeasurementCharacteristic, data, true).done(new SuccessCallback() {
                @Override
                public void onRequestCompleted(BluetoothDevice device) {
                    mCallbacks.uiSuccessfulWrite(data);
                }
            }).enqueue();
        }
    }

    /**
     * Data over 20 bytes is split into MTU-sized packets: a 21-byte message is split, a 20-byte
     * one goes as one write.
     */
    public void WriteMidiMsg(byte[] data) {
        if (mRSCMeasurementCharacteristic == null) return;
        synchronized (mRSCMeasurementCharacteristic) {
            if (data.length > 20) {
                Log.e("vLTZ", "写入一条指令成功1");
                writeCharacteristic(mRSCMeasurementCharacteristic, data, true).done(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(BluetoothDevice device) {
                        mCallbacks.uiSuccessfulWrite(data);
                    }
                }).enqueue();
            } else {
                Log.e("vLTZ", "写入一条指令成功1");
                writeCharacteristic(mRSCMeasurementCharacteristic, data, false).done(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(BluetoothDevice device) {
                        mCallbacks.uiSuccessfulWrite(data);
                    }
                }).enqueue();
            }
        }
    }

    /**
     * The data is added to configWrite before the request is queued, so it is listed while pending
     * and removed when it completes.
     */
    public void WritePianoControl(byte[] data) {
        if (mRSCMeasurementCharacteristic == null) return;
        synchronized (mRSCMeasurementCharacteristic) {
            WriteRequest request = writeCharacteristic(mRSCMeasurementCharacteristic, data, false).done(new SuccessCallback() {
                @Override
                public void onRequestCompleted(BluetoothDevice device) {
                    mCallbacks.uiSuccessfulWrite(data);
                    configWrite.remove(data);
                }
            });
            configWrite.add(data);
            request.enqueue();
        }
    }

    /**
     * cancelQueue drops every queued request. Each config write not yet done is then queued again
     * in its old order, and data goes last. The loop consumes a copy so configWrite keeps each
     * entry until its resend completes.
     */
    public void WriteStopControl(byte[] data) {
        if (mRSCMeasurementCharacteristic == null) return;
        synchronized (mRSCMeasurementCharacteristic) {
            cancelQueue();
            // 重发尚未完成的配置指令
            List<byte[]> datass = new ArrayList<>();
            datass.addAll(configWrite);
            while (datass.size() > 0) {
                final byte[] needtryagain = datass.remove(0);
                writeCharacteristic(mRSCMeasurementCharacteristic, needtryagain, false).done(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(BluetoothDevice device) {
                        mCallbacks.uiSuccessfulWrite(needtryagain);
                        configWrite.remove(needtryagain);
                    }
                }).enqueue();
            }
            writeCharacteristic(mRSCMeasurementCharacteristic, data, false).done(new SuccessCallback() {
                @Override
                public void onRequestCompleted(BluetoothDevice device) {
                    mCallbacks.uiSuccessfulWrite(data);
                }
            }).enqueue();
        }
    }

    /**
     * Enabling sets the same handler as the GATT initialize step; disabling only queues the
     * disable request and leaves the handler set.
     */
    public void enableNotify(final boolean isnotify) {

        if (isnotify) {
            setNotificationCallback(mRSCMeasurementCharacteristic).with(new DataReceivedCallback() {
                @Override
                public void onDataReceived(final BluetoothDevice device, final Data data) {
                    mCallbacks.uiGotNotification(data.getValue());
                }
            });
            enableNotifications(mRSCMeasurementCharacteristic).enqueue();
        } else {
            disableNotifications(mRSCMeasurementCharacteristic).enqueue();
        }
    }


}
