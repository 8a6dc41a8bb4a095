/*
 * Base for the callbacks that BleWrapper and PianoBlutoochManager share; each method has an empty
 * body, so a subclass overrides only the events it needs. The ui methods carry found devices,
 * completed writes and notification bytes; the rest are the BLE library's connection, bonding and
 * service events.
 */
package com.melveren.connect;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;

public abstract class BleWrapperUiCallbacks implements BleManagerCallbacks {
    public void uiSuccessfulWrite(byte[] dat) {
    }

    public void uiGotNotification(byte[] buffer) {
    }

    public void uiDeviceFound(MyDevice device) {
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {

    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {

    }

    @Override
    public void onBonded(BluetoothDevice device) {

    }

    @Override
    public void onBondingFailed(BluetoothDevice device) {

    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {

    }


    @Override
    public void onDeviceNotSupported(BluetoothDevice device) {

    }
}
