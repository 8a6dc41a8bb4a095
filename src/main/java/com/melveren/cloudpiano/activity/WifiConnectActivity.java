/*
 * Lists piano devices found over Wi-Fi, lets the user connect to one, and records the chosen
 * device in shared preferences. onCreateBody is reached through the onCreate timing wrapper. It
 * asks for location permissions, builds the views and starts a search at once; a 2-second handler
 * then ends the search animation and sorts whatever results have arrived by the last IP octet.
 * Tapping a row starts a connect with a 25-second timeout handler, which the success callback
 * cancels. myDevices is the same list the adapter renders, so searches, connect callbacks,
 * timeouts and DeviceConnectStatus events all edit it in place and then refresh the adapter.
 */
package com.melveren.cloudpiano.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.BlueListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.handdevice.HandDeviceConnectCallBack;
import com.melveren.cloudpiano.handdevice.HandDeviceSearchCallBack;
import com.melveren.cloudpiano.handdevice.HandDeviceUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.piano.PianoCheckLockManager;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.connect.MyDevice;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.adapter.WrapRecyclerView;
import com.almevel.framework.base.BaseEvent;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiConnectActivity extends BaseActivity {
    /**
     * Preference key holding the IP of the last successfully connected device; each search uses it
     * to mark that device's row as connected.
     */
    public static final String CONNECTWIFIDEVICE = "CONNECTWIFIDEVICE";
    private Context mContext;
    private MyApplication application;
    private WrapRecyclerView lv_device;
    private TextView tv_ble;
    private View tv_serarch;
    private BlueListAdapter mBlueListAdapter;
    private View tv_searching;
    /**
     * Passed by reference to BlueListAdapter in its constructor, so it is cleared and refilled
     * rather than replaced.
     */
    private List<MyDevice> myDevices = new ArrayList<>();
    /**
     * Stays null when the application has no service binder, in which case a successful connect
     * skips the config message.
     */
    private MyNetMidiDevice myNetMidiDevice;
    private ImageView iv_search;
    private ImageView iv_ble;
    private View ll_nopiano;
    private AnimationDrawable frameAnim;
    private View rl_bg;
    /**
     * Orders devices by the last dotted part of their IP. It is assigned after initUi has already
     * started a search, which works because the search timeout that uses it runs later on the main
     * thread.
     */
    private Comparator<MyDevice> comparator;

    /**
     * Does the real setup and calls super.onCreate itself; the timing wrapper calls it, not the
     * framework. setContentView has to come before initUi because initUi looks up views by id.
     */
    final void onCreateBody(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connect);
        reQuestPermission();
        mContext = this;
        application = MyApplication.newInstance();
        initUi();
        MyPianoService.MyBinder binder = application.getBinder();

        if (binder != null) {
            myNetMidiDevice = binder.getMyNetMidiDevice();
        }

        //wifi compartor
        comparator = new Comparator<MyDevice>() {
            @Override
            public int compare(MyDevice lhs, MyDevice rhs) {
                try {
                    String leftIp = lhs.getIp();
                    String rightIp = rhs.getIp();
                    String[] leftArray = leftIp.split("[.]");
                    String[] rightArray = rightIp.split("[.]");
                    String left = leftArray[leftArray.length - 1];
                    String right = rightArray[rightArray.length - 1];
                    int leftIn = Integer.valueOf(left);
                    int rightIn = Integer.valueOf(right);
                    return leftIn - rightIn;
                } catch ( Exception exception) {
                    // unparsable IPs are treated as equal
                }
                return 0;
            }
        };

        // When the screen is opened with the tag extra set to setwifi, a dialog is shown on top of
        // the list.
        if ("setwifi".equals(getIntent().getStringExtra("tag"))) {

            new DialogUtils(mContext).showDialog(WifiConnectActivity.this, "\n请等待两分钟后,wifi列表中将出现钢琴ip,\n 点击钢琴IP连接钢琴", false);
        }

    }

    /**
     * Handles bus events on the main thread. A DeviceConnectStatus reporting Wi-Fi as not
     * connected clears every row's connected and connecting flags, and any DeviceConnectStatus
     * redraws the list.
     */
    public void onEventMainThread(BaseEvent eventBus) {
        if (eventBus instanceof DeviceConnectStatus) {
            DeviceConnectStatus event = (DeviceConnectStatus) eventBus;
            if (!event.wifiConnectStatus) {
                updateUI();
            }
            if (mBlueListAdapter != null) {
                mBlueListAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * Looks up views, routes clicks to onClick and builds a looping four-frame animation at 500 ms
     * per frame, which makes a 2-second cycle equal to the search timeout. It then binds the
     * adapter to myDevices and starts the first search.
     */
    private void initUi() {
        rl_bg = findViewById(R.id.rl_bg);
        lv_device = findViewById(R.id.rv_device);
        tv_searching = findViewById(R.id.tv_searching);
        ll_nopiano = findViewById(R.id.ll_nopiano);
        tv_ble = findViewById(R.id.tv_ble);
        tv_serarch = findViewById(R.id.tv_serarch);
        iv_search = findViewById(R.id.iv_search);
        iv_ble = findViewById(R.id.iv_ble);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_disconnect).setOnClickListener(this);
        findViewById(R.id.tv_reseach).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_wifi).setOnClickListener(this);
        tv_serarch.setOnClickListener(this);
        frameAnim = new AnimationDrawable();
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.wifi00), 500);
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.wifi01), 500);
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.wifi02), 500);
        frameAnim.addFrame(getResources().getDrawable(R.mipmap.wifi03), 500);
        frameAnim.setOneShot(false);
        iv_ble.setImageDrawable(frameAnim);
        lv_device.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mBlueListAdapter = new BlueListAdapter(mContext, myDevices, R.layout.item_bluelist);
        lv_device.setAdapter(mBlueListAdapter);
        mBlueListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The adapter position goes straight to connectWifi, which bounds-checks it.
                connectWifi(position);

            }
        });

        searchWifi();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Switches to BleConnectActivity with tag 1 and closes this screen.
            case R.id.btn_wifi:
                Bundle bdb = new Bundle();
                bdb.putInt("tag", 1);
                openActivity(BleConnectActivity.class, bdb);
                finish();
                break;
            case R.id.tv_reseach:
            case R.id.tv_serarch:
                searchWifi();
                break;
            case R.id.tv_close:
                finish();
                break;
            // Disconnects and then closes, whereas tv_close only closes.
            case R.id.tv_disconnect:
                disConnect();
                finish();
                break;
        }
    }

    /**
     * Puts the header into its searching state and arms the 2-second timeout that ends it, then
     * asks the Wi-Fi helper for devices. Each result callback replaces the contents of myDevices
     * with the new results.
     */
    private void searchWifi() {
        frameAnim.start();
        tv_searching.setVisibility(View.VISIBLE);
        tv_serarch.setVisibility(View.GONE);
        ll_nopiano.setVisibility(View.GONE);
        tv_ble.setText(R.string.wifi_list);
        iv_search.setImageResource(R.mipmap.searching);
        setsearchTimeOut(2000);
        HandDeviceUtils.with(mContext).wifi().seachDevice(new HandDeviceSearchCallBack() {
            @Override
            public void seachedDevice(List<MyDevice> results) {
                myDevices.clear();
                String connectwifiDevice = SharedPreferencesUtils.getString(CONNECTWIFIDEVICE);

                // Only the first device whose IP equals the saved value is marked connected; if no
                // IP matches, no row is marked.
                for (MyDevice result : results) {
                    if (result.getIp()
                            .equals(connectwifiDevice)) {
                        result.setConnect(true);
                        break;
                    }
                }

                myDevices.addAll(results);
                mBlueListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts a one-shot message, delayed by time milliseconds, to a Handler bound to the calling
     * thread's looper. When it fires, it stops the animation on its fourth frame and shows either
     * the sorted results or the no-piano view. Sorting happens only here, so results that arrive
     * after this point stay in arrival order.
     */
    public void setsearchTimeOut(int time) {
        class MyHandler extends Handler {


            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                frameAnim.selectDrawable(3);
                frameAnim.stop();
                tv_searching.setVisibility(View.GONE);
                tv_serarch.setVisibility(View.VISIBLE);

                if (myDevices != null && myDevices.size() > 0) {
                    tv_searching.setVisibility(View.GONE);
                    tv_serarch.setVisibility(View.VISIBLE);
                    iv_search.setImageResource(R.mipmap.search_success);
                    frameAnim.selectDrawable(3);
                    frameAnim.stop();
                    // Sorting is skipped for one device, and the sorted myDevices list is then
                    // passed back through setmData.
                    if (myDevices.size() > 1) {
                        Collections.sort(myDevices, comparator);
                    }
                    mBlueListAdapter.setmData(myDevices);
                } else {
                    iv_search.setImageResource(R.mipmap.search_fail);
                    ll_nopiano.setVisibility(View.VISIBLE);
                    tv_ble.setText(R.string.not_search_wifi);
                }
            }
        }
        new MyHandler().sendEmptyMessageDelayed(0, time);
    }

    /**
     * Ignores a position beyond the list, for example after a new search has shrunk it. Otherwise
     * it clears all row flags, arms the 25-second timeout and starts the connect; isconnect lets
     * the config message go out at most once per attempt.
     */
    private void connectWifi(int position) {
        if (position >= myDevices.size())
            return;
        isconnect = true;
        updateUI();
        final MyDevice myDevice = myDevices.get(position);


        setConectTimeOut(25000,myDevice);
        HandDeviceUtils.with(mContext).wifi().connectDevice(myDevice, new HandDeviceConnectCallBack() {
            @Override
            public void connectDevice(MyDevice device, boolean isConnect) {
                    // A failed attempt returns without touching the timeout, so the failure is
                    // shown when the timeout handler fires.
                    if (!isConnect) {
                        return;
                    }
                    // Cancels the pending timeout so the fail icon does not replace the success
                    // icon.
                    if (connectTimeOutHandler != null) {
                        connectTimeOutHandler.removeCallbacksAndMessages(null);
                    }
                    // The IP is stored twice: under CONNECTWIFIDEVICE, which later searches use to
                    // mark rows, and under WIFI_IP, which disConnect empties.
                    SharedPreferencesUtils.saveString(CONNECTWIFIDEVICE, device.getIp());
                    device.connecting = false;
                    device.setConnect(true);
                    iv_search.setImageResource(R.mipmap.lianjeichenggong);
                    mBlueListAdapter.notifyDataSetChanged();
                    //连接成功保存相关信息
                    SharedPreferencesUtils.saveString("WIFI_IP", device.getIp());
                    SharedPreferencesUtils.saveString("pianoName", device.getName());
                    SharedPreferencesUtils.saveInt("mode", 1);

                    if (myNetMidiDevice != null) {
                        if (isconnect) {
                            // Sent only while isconnect is still true, so a repeated success
                            // callback within one attempt does not send it again.
                            myNetMidiDevice.writeConfigMsg((byte) -16, (byte) 15, (byte) 1);
                            isconnect = false;

                        }
                    }
                    //检查解锁消息
                    PianoCheckLockManager.getInstance().checkNeedLock(WifiConnectActivity.this);
                }
            });
            // Redraws at once so the rows show the flags updateUI cleared, before any callback
            // arrives.
            mBlueListAdapter.notifyDataSetChanged();
        }

    /**
     * Set by connectWifi and cleared once the config message has been sent.
     */
    boolean isconnect = false;
    /**
     * Holds the single live connect timeout, replaced on every attempt.
     */
    private Handler connectTimeOutHandler;
    /**
     * Clears connected and connecting on every listed device; runs before each connect and when
     * the bus reports Wi-Fi as disconnected.
     */
    public void updateUI() {
        for (MyDevice device : myDevices) {
            device.setConnect(false);
            device.connecting = false;
        }
    }
    /**
     * Cancels any earlier attempt's timeout first, so only the newest attempt can time out. When
     * it fires, it ends the animation, shows the fail icon and clears connecting on the device it
     * was armed for.
     */
    public void setConectTimeOut(int time,final MyDevice myDevice) {
        class MyHandler extends Handler {


            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                frameAnim.selectDrawable(3);
                frameAnim.stop();
                tv_searching.setVisibility(View.GONE);
                tv_serarch.setVisibility(View.VISIBLE);
                iv_search.setImageResource(R.mipmap.search_fail);
                mBlueListAdapter.notifyDataSetChanged();
                myDevice.connecting = false;
                if (mBlueListAdapter != null) {
                    mBlueListAdapter.notifyDataSetChanged();
                }
            }
        }
        if (connectTimeOutHandler != null) {
            connectTimeOutHandler.removeCallbacksAndMessages(null);
        }
        connectTimeOutHandler = new MyHandler();
        connectTimeOutHandler.sendEmptyMessageDelayed(0, time);
    }

    /**
     * Tells the Wi-Fi helper to disconnect, tears the helper down and empties the saved WIFI_IP.
     */
    private void disConnect() {
        HandDeviceUtils.with(mContext).wifi().disconnectDevice(null, null, null);
        HandDeviceUtils.with(mContext).wifi().destroy();
        SharedPreferencesUtils.saveString("WIFI_IP", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * requestEach emits once per permission, so each denied location permission shows a toast and
     * finishes the activity.
     */
    private void reQuestPermission() {

        //权限申请
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(permission -> {
                    if (!permission.granted) {
                        ToastUtil.showToast(this, "请赋予App定位权限");
                        WifiConnectActivity.this.finish();
                    }
                });
    }

    // Timed wrapper; the actual setup runs in onCreateBody
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands off to the timer, which runs onCreateBody; there is no super call here because
        // onCreateBody makes it.
        WifiConnectActivityOnCreateTimer.timeOnCreate(this, savedInstanceState);
    }

}
