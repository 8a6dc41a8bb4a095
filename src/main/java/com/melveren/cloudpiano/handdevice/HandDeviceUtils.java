/*
 * Runs hand-device search, connect and disconnect through a Bluetooth or Wi-Fi HandDevice, both
 * backed by the piano service. The constructor reuses the application's cached binder, or binds
 * MyPianoService itself. Until that bind completes, a search or connect call is stored as a
 * pending Runnable and replayed from onServiceConnected. Callers pick a transport with Ble() or
 * wifi() before searching or connecting, and call destroy() to release the device and the binding.
 */
package com.melveren.cloudpiano.handdevice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;

public class HandDeviceUtils {
    private Context mContext;
    private MyPianoService myPianoService;
    private MyNetMidiDevice myNetMidiDevice;
    private static final int BLUEhANDER = 1;//蓝牙
    private static final int WIFIHANDER = 2;//Wifi
    /**
     * Bluetooth is the default; onServiceConnected reads this to decide which implementation to
     * rebuild.
     */
    private int mSeachType = BLUEhANDER;
    private HandDevice mHandDevice;
    private MyPianoService.MyBinder binder;
    private MyDevice mMyDevice;
    private final MyApplication mApplication;
    /**
     * True only when this instance made the bind itself and bindService returned true, so
     * destroy() never unbinds a binder it only borrowed from the application.
     */
    private boolean mBound;
    /**
     * Holds only the latest deferred call, so a second search or connect issued before the service
     * connects replaces the first.
     */
    private Runnable mPending;

    public HandDeviceUtils(Context context) {
        this.mContext = context;
        mApplication = MyApplication.newInstance();
        binder = mApplication.getBinder();
        // No cached binder exists, so both service fields stay null until onServiceConnected fills
        // them.
        if (binder == null) {
            mBound = context.bindService(new Intent(context, MyPianoService.class), connection, Context.BIND_AUTO_CREATE);
        }else {
            myNetMidiDevice=binder.getMyNetMidiDevice();
            myPianoService=binder.getMyPianoService();
        }
    }

    public static HandDeviceUtils with(Context context) {
        return new HandDeviceUtils(context);
    }

    public HandDeviceUtils Ble() {
        mSeachType = BLUEhANDER;
        // If called before the service connects, both arguments are null; onServiceConnected
        // rebuilds the device once they are set.
        mHandDevice = new HandBleDevice(myPianoService, myNetMidiDevice);
        return this;
    }

    public HandDeviceUtils wifi() {
        mSeachType = WIFIHANDER;
        mHandDevice = new HandWifiDevice(myPianoService);
        return this;
    }

    public HandDeviceUtils device(MyDevice device) {
        this.mMyDevice = device;
        return this;
    }

    public void seachDevice(final HandDeviceCallBack back) {
        // A null service with a live bind means the connection is still pending; if bindService
        // failed, mBound is false and the call goes straight to mHandDevice.
        if (myPianoService == null && mBound) { // 服务还在绑定：绑定好后再搜索
            mPending = new Runnable() {
                @Override
                public void run() {
                    seachDevice(back);
                }
            };
        } else if (mHandDevice != null) {
            mHandDevice.seachDevice(mContext, back);
        }
    }

    public void connectDevice(final MyDevice device, final HandDeviceCallBack back) {
        // Set before any deferral, so the device is marked as connecting even while waiting for
        // the service.
        device.connecting=true;
        if (myPianoService == null && mBound) { // 服务还在绑定：绑定好后再连接
            mPending = new Runnable() {
                @Override
                public void run() {
                    connectDevice(device, back);
                }
            };
        } else if (mHandDevice != null) {
            mHandDevice.connectDevice(mContext,device, back);
        }
    }

    public void disconnectDevice(Context context, MyDevice device, final HandDeviceCallBack back) {
        if (mHandDevice != null) {
            mHandDevice.disconnectDevice(mContext,mMyDevice, back);
        }
    }

    public void destroy() {
        if (mHandDevice != null) {
            mHandDevice.destroy();
        }
        if (mBound) {
            mContext.unbindService(connection);
            mBound = false;
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (MyPianoService.MyBinder) service;
            myPianoService = binder.getMyPianoService();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            if (mHandDevice != null) {
                // Recreates the chosen transport with the now-available service, replacing one
                // built earlier with null services.
                if (mSeachType == WIFIHANDER) wifi(); else Ble();
            }
            // Replays the deferred call, which now passes the null-service check.
            if (mPending != null) mPending.run();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }
    };

}
