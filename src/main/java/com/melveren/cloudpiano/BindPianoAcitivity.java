/*
 * A screen that binds the user's account to a piano, or unbinds it when the launching intent
 * passes isbind "1". On creation it takes the application's shared service binder and wraps its
 * net MIDI device in a PianoUtilSet whose writes go out as config messages without volume. While
 * unbound, onResume and onBind queue handler messages that first enable notifications and then ask
 * for the piano ID over Bluetooth or the version over Wi-Fi. Replies arrive as BusEvents in
 * onEventMainThread, which fills painoID. Once painoID is known, setBindPiano sends it with the
 * user id, and OnSuccess reports the result and closes the screen.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于绑定和解绑钢琴
 */

public class BindPianoAcitivity extends BaseActivity{
    /**
     * Message codes for MyHandler; FAIL re-enters onBind to retry while no ID has been read.
     */
    private final int FAIL = 0;
    private final int SETNOTIFY = 1;
    private final int GETPIANOID = 2;
    @BindView(R.id.btn_bind_piano)
    Button btnBindPiano;

    //绑定的钢琴id
    private String painoID;
    private MyHandler handler;
    private String isbind;                      //1:已经绑定钢琴，可以解绑，0:没有绑定可以绑定
    /**
     * Despite its name, this guards both bind and unbind requests. It is set before enqueueing and
     * cleared when a response or failure arrives, so another tap while a request is pending does
     * nothing.
     */
    private boolean unBind;                     //解绑
    private PianoUtilSet pianoUtilSet;          //致琴设备操作
    private MyPianoService.MyBinder myBinder;
    private MyNetMidiDevice myNetMidiDevice;

    private String bindName;

    //经由插桩代理统计 onCreate 耗时
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The proxy calls onCreate$original, so setup steps belong there rather than here.
        BindPianoAcitivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    /**
     * initService runs before initUI creates the handler, so pianoUtilSet and myNetMidiDevice
     * exist before any queued message is handled.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_piano);
        ButterKnife.bind(this);
        initService();
        initUI();
    }

    /**
     * Reads the MIDI device from the shared binder and puts the piano service into bind mode with
     * setBinder(true, "bind"). The anonymous PianoUtilSet routes its four-byte write calls to
     * writeNoVolConfigMsg.
     */
    private void initService() {
        myBinder = application.getBinder();
        myNetMidiDevice = myBinder.getMyNetMidiDevice();
        myBinder.getMyPianoService().setBinder(true,"bind");
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte b0, byte b1, byte b2, byte b3) {
                myNetMidiDevice.writeNoVolConfigMsg(b0, b1, b2,b3);
            }
        };
    }

    private void initUI() {
        // Any value other than "1", including a missing extra (null), is treated as not bound.
        isbind = getIntent().getStringExtra("isbind");
        handler = new MyHandler();
        if ("1".equals(isbind)) {
            btnBindPiano.setText(R.string.unbind);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Already bound, so no ID query is needed because the button will unbind.
        if ("1".equals(isbind)) {
            return;
        }
        // The delays are staggered so SETNOTIFY is handled before GETPIANOID.
        handler.sendEmptyMessageDelayed(SETNOTIFY,100);
        handler.sendEmptyMessageDelayed(GETPIANOID,200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the pending ID request is dropped; a queued SETNOTIFY or FAIL retry can still run
        // while paused.
        if (handler != null) {
            handler.removeMessages(GETPIANOID);
        }
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked() {
        finish();

    }

    /**
     * 解绑钢琴
     */
    private void unBindPiano() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        if (unBind) {
            return;
        }
        unBind = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId",application.getUid());
        Call<GsonSimpleBean> call = RetrofitUtils.getInstance().unBindPiano(RetrofitUtils.getJsonRequestBody(params));
        // This request uses its own callback instead of OnSuccess. A non-2xx response or a null
        // body only clears the flag. Reply code "0" shows a toast and closes the screen.
        call.enqueue(new Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> Call, Response<GsonSimpleBean> response) {
                unBind = false;
                if (response.isSuccessful()) {
                    GsonSimpleBean responseBody = response.body();
                    if (responseBody != null && "0".equals(responseBody.getReplyCode())) {
                        ToastUtil.showToast(mContext,"解绑成功");
                        finish();
                    } else if (responseBody != null) {
                        ToastUtil.showToast(mContext, responseBody.getReplyMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GsonSimpleBean> Call, Throwable t) {
                unBind = false;
            }
        });
    }

    /**
     * 绑定钢琴
     */
    private void setBindPiano() {
        // Unlike unBindPiano, there is no return here: the toast shows, but the request is still
        // sent.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        if (unBind) {
            return;
        }
        unBind = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId",application.getUid());
        // painoID is non-null here because onBind, the only caller, checks it first.
        params.put("deviceNum",painoID);
        Call<GsonSimpleBean> call = RetrofitUtils.getInstance().bindPiano(RetrofitUtils.getJsonRequestBody(params));
        call.enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * retrofit请求调用
     * @param urlObject
     * @param result
     */
    @Override
    public void OnSuccess(HttpUrl urlObject, Object result) {
        // Only GsonSimpleBean results clear the flag; the URL check then selects bind replies.
        if (result instanceof GsonSimpleBean) {
            unBind = false;
            if (urlObject.toString().contains("bindPiano")) {
                GsonSimpleBean bean = (GsonSimpleBean) result;
                if ("0".equals(bean.getReplyCode())) {
                    ToastUtil.showToast(mContext,getString(R.string.bind_success));

                    // Two events are posted: a constant and the plain string "bind".
                    EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
                    EventBus.getDefault().post("bind");

                    finish();

                } else {
                    ToastUtil.showToast(mContext, bean.getReplyMsg());
                }
            }
        }
    }

    /**
     * 请求失败时重置请求标志
     */
    @Override
    public void OnFailed(int requestId, String iomessage) {
        super.OnFailed(requestId, iomessage);
        unBind = false;
    }

    /**
     * Counts query rounds for one bind attempt and is reset on each button tap.
     */
    int clickTimes = 0;
    /**
     * Built in initUI on the main thread, so the no-argument Handler posts to the main looper and
     * can touch views.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SETNOTIFY://设置通知
                    if (myNetMidiDevice != null) {
                        myNetMidiDevice.setNotify();
                    }
                    break;
                case GETPIANOID:
                    // Bluetooth takes priority when both connection flags are set.
                    if (application.isConnectBLE) {//蓝牙连接，吧电子琴ID获取
                        pianoUtilSet.getPianoId();
                    } else if (application.isConnectWifi) {//WiFi连接
                        pianoUtilSet.getPianoVersion();
                    } else {//没有连接弹框
                        // Skips the dialog when the activity is already closing.
                        if (isFinishing()) {
                            return;
                        }
                        new DialogUtils(mContext).showConnectDialog(mContext);
                    }
                    break;
                case FAIL://尚未取得ID，再次尝试绑定
                    // FAIL arrives 500 ms after a query round; if no ID came back, onBind
                    // schedules another round or gives up.
                    onBind();
                    break;

            }
        }
    }

    /**
     * 订阅从设备那里发的消息事件，
     * 获取钢琴ID
     *
     * @param event
     */
    public void onEventMainThread (BusEvent event) {
        // For a Bluetooth reply, the ID is the 12 characters after the marker. For example, data
        // "F00F03A1B2C3D4E5F6" lower-cases, finds the marker at 0, and substring(6,18) gives
        // "a1b2c3d4e5f6". If the marker is absent, the whole string is kept and accepted only when
        // it is exactly 12 characters long.
        if ("Ble".equals(event.getMsg())) {//蓝牙，f00f03
            String result = ((String) event.getData()).toLowerCase();
            int position = result.indexOf("f00f03");
            if (position != -1 ) {
                position += 6;
                result = result.substring(position,position+12);
            }
            if (result.length() == 12) {
                painoID = result;
                if ("000000000000".equals(painoID)) {//若是样机还没有ID，则需要工厂写入，用户不可以操作
                    ToastUtil.showToast(mContext,"该钢琴未设置id，请联系商家");
                    finish();
                    return;
                }
            }
        } else if ("Wifi".equals(event.getMsg())) {//wifi,  f00f02
            String result = ((String) event.getData()).toLowerCase();
            // For a Wi-Fi reply, the ID is the 12 characters at positions 4 through 15, wherever
            // f00f02 occurs. The length check keeps that substring in range.
            if (result.contains("f00f02") && result.length() >= 16) {
                painoID = result.substring(4,16);
                if ("000000000000".equals(painoID)) {//若是样机还没有ID，则需要工厂写入，用户不可以操作
                    ToastUtil.showToast(mContext,"该钢琴未设置id，请联系商家");
                    finish();
                    return;
                }
            }
        }
    }

    @OnClick(R.id.btn_bind_piano)
    public void onBindClicked() {
        if ("1".equals(isbind)) {//已经绑定了钢琴，需要解绑
            unBindPiano();
        } else {
            // With neither link up, the user is asked to connect instead of starting a query.
            if (!application.isConnectBLE && !application.isConnectWifi) {
                new DialogUtils(mContext).showConnectDialog(mContext);
                return;
            }
            clickTimes = 0;
            onBind();
        }
    }

    /**
     *点击绑定，去获取钢琴ID
     */
    public void onBind() {
        if (painoID != null) {//判断是否获取钢琴ID
            // Re-enables the button, which the retry path had disabled.
            btnBindPiano.setClickable(true);
            setBindPiano();

        } else {
            // Trace: a tap sets clickTimes to 0, and onBind schedules a round and bumps it to 1.
            // Each FAIL schedules another round, up to clickTimes 5. The sixth call gives up after
            // five rounds, about 2.5 s.
            if (clickTimes == 5) {
                btnBindPiano.setClickable(true);
                ToastUtil.showToast(mContext,"绑定失败");
                return;
            }
            // Shown once, on the first retry.
            if (clickTimes == 1) {
                ToastUtil.showToast(mContext,"正在绑定中，请稍候");
            }
            btnBindPiano.setClickable(false);
            if (handler == null) {
                return;
            }
            // These are shorter delays than in onResume; FAIL at 500 ms checks whether an ID has
            // arrived.
            handler.sendEmptyMessageDelayed(SETNOTIFY,30);
            handler.sendEmptyMessageDelayed(GETPIANOID,60);
            handler.sendEmptyMessageDelayed(FAIL,500);
            clickTimes++;
        }

    }

}
