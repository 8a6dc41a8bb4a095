package com.melveren.cloudpiano.piano;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.bean.GsonServicePhoneBean;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 钢琴锁检查: 连上钢琴后取得解锁联系电话 (锁定提示里显示), 并向钢琴查询锁定状态 (F0 0F 1F);
 * 钢琴回复 F0 0F 1F 01 xx 01 时, BaseActivity 断开钢琴并打开 PianoLockedActivity
 */
public class PianoCheckLockManager {
    private static PianoCheckLockManager instance;

    /**
     * Synchronized so two threads cannot each create their own instance.
     */
    public static synchronized PianoCheckLockManager getInstance() {
        if (instance == null) {
            instance = new PianoCheckLockManager();
        }
        return instance;
    }

    public void checkNeedLock(Activity activity) {
        // The phone request runs on the io thread and its result is handled on the main thread. A
        // failure is only logged, and previously saved numbers stay.
        RetrofitUtils.getInstance().getPianoLockPhone()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GsonServicePhoneBean>() {
                    @Override
                    public void accept(GsonServicePhoneBean bean) {
                        // An empty or missing number is ignored, so earlier saved numbers stay in
                        // place.
                        if (bean != null && !TextUtils.isEmpty(bean.getResultData())) {
                            // BaseActivity 的两种锁定提示都读这个电话
                            SharedPreferencesUtils.saveString("service_phone", bean.getResultData());
                            SharedPreferencesUtils.saveString("applet_service_phone", bean.getResultData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("PianoCheckLockManager", "getPianoLockPhone: " + throwable);
                    }
                });
        MyPianoService.MyBinder binder = MyApplication.newInstance().getBinder();
        // The lock query is sent only when a network MIDI device is bound. Otherwise the piano is
        // not asked.
        if (binder != null && binder.getMyNetMidiDevice() != null) {
            binder.getMyNetMidiDevice().writeConfigMsg((byte) 0xF0, (byte) 0x0F, (byte) 0x1F);
        }
    }
}
