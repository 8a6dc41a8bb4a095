/*
 * Runs the app's home screen: a TabHost and MyViewPager with four tab fragments, a toolbar showing
 * search, two title toggles and a piano connection indicator, plus the link to the bound
 * MyPianoService. Binding the service stores its binder, sequencer and MyNetMidiDevice in fields
 * that most later steps need. Connect, disconnect and Wi-Fi broadcasts update the indicator. A
 * connect also starts a settings read through the handler and a firmware check. Device replies
 * arrive as BusEvents and are parsed into local version numbers, server versions come from
 * Retrofit, and chechUp compares the two sets to decide whether to open GujianUpdateActivity. The
 * static myNetMidiDevice, isNewDev and the application's connection flags carry state across these
 * paths.
 */
package com.melveren.cloudpiano;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.utils.L;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.GujianUpdateActivity;
import com.melveren.cloudpiano.activity.MusicHomeSearch;
import com.melveren.cloudpiano.adapter.TabsAdapter;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonAddressBean;
import com.melveren.cloudpiano.bean.GsonPianoVersion;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.PianoSet;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.event.DialogEvent;
import com.melveren.cloudpiano.fragment.CircleWorksFragment;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.fragment.MusicClassFragment;
import com.melveren.cloudpiano.fragment.MusicHomeFragment;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.service.UserMessageService;
import com.melveren.cloudpiano.utils.AbViewUtil;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.CallBack;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.PianoCallBack;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.utils.PkgUtil;
import com.melveren.cloudpiano.utils.PrivacyConfirm;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.UmengUtils;
import com.melveren.cloudpiano.widget.BadgeView;
import com.melveren.cloudpiano.widget.MyViewPager;
import com.almevel.framework.base.BaseEvent;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页功能模块
 */
public class MainActivity extends ToolBarActivity {
    /**
     * 接收后需要finish的Action
     */
    public static final String FinishAction = "action.finish.ysyh";

    // 标签
    private final static String TAG_1 = "tag1";
    /**
     * These tags, with TAG_1 above, name the four tabs in initViews and are also the labels
     * onEvent(String) matches, ignoring case, to restyle the toolbar for the chosen tab.
     */
    private final static String TAG_2 = "tag2";
    private final static String TAG_3 = "tag3";
    private final static String TAG_4 = "tag4";

    // Tab名称
    private final static int[] TITLE_RES = {R.string.music_hall, R.string.music_room,
            R.string.music_hub, R.string.mine};
    // tab 图标
    private final static int[] ICO_RES = {R.drawable.tab1, R.drawable.tab2, R.drawable.tab3,
            R.drawable.tab4};
    /**
     * Ties mTabHost and mViewPager together so that choosing a tab and swiping pages stay in step.
     */
    TabsAdapter mTabsAdapter;
    MyViewPager mViewPager;
    TabHost mTabHost;
    /**
     * Static and null until onServiceConnected sets it, so most callers check it for null before
     * writing to the piano.
     */
    private static MyNetMidiDevice myNetMidiDevice;
    /**
     * Filled by getTabView in call order, so index i is the checkbox of tab i as long as initViews
     * adds the tabs in order 0 to 3.
     */
    List<CheckBox> checkBoxList = new ArrayList<>();
    private LinearLayout searchinput;
    /**
     * Time of the last first back press; onKeyDown compares against it for the two-second
     * double-press exit.
     */
    private long mExitTime;
    private Activity sContext = null;
    private String TAG = "MainActivity";
    private MyPianoService.MyBinder binder;
    private SequencerImpl mySequencer;
    /**
     * Static, so UserMessageService is started only once per process even if this activity is
     * created again.
     */
    static boolean isFirstUp = true;
    private TextView tvSite;
    private View viewSite;
    private TextView tvSongbook;
    private View viewSongBook;
    private RelativeLayout rlSite;
    private RelativeLayout rlSongBook;
    private TextView tvPianoConnection;
    private ImageView ivPianoConnection;
    private RelativeLayout rlPianoConnection;
    private RelativeLayout rlPlayStatus;
    /**
     * 上次蓝牙断开提示的时间
     */
    private static long lastTime;
    /**
     * Service instance and settings writer, both filled in when the binding connects.
     */
    private MyPianoService myPianoService;
    private PianoUtilSet pianoUtilSet;
    /**
     * Collects the settings values reported by the piano through pianoCallBack before they are
     * saved.
     */
    private PianoSet pianoSet = new PianoSet();
    /**
     * Binding callback. On connect it takes the binder, hands it to the application and pulls the
     * sequencer and MIDI device out of it.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 断开连接时调用
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 连接上Service时调用
            Log.e(TAG, "ServiceConnected");
            // The cast assumes MyPianoService's onBind returns its MyBinder, so the service is
            // bound in this process.
            binder = (MyPianoService.MyBinder) service;
            myPianoService = binder.getMyPianoService();
            application.setBinder(binder);
            mySequencer = (SequencerImpl) binder.getPlaySequencer();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            // Replaces any writer that checkVersion created earlier; each write goes to
            // myNetMidiDevice without the volume field.
            pianoUtilSet = new PianoUtilSet() {
                @Override
                public void write(byte d1, byte d2, byte d3, byte d4) {
                    myNetMidiDevice.writeNoVolConfigMsg(d1, d2, d3, d4);
                }
            };

        }
    };
    /**
     * Set from an F00F22 reply in onEventMainThread(BusEvent) and cleared on disconnect. It
     * chooses which version entry getServercePianoVersion reads from the server reply.
     */
    public static boolean isNewDev = false;
    /**
     * Runs a two-step settings read. Message 1 opens receiving on the service, and message 2, sent
     * 200 ms later, writes the query bytes. Replies come back through pianoCallBack.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // The service calls run on a new thread rather than the main thread. Nothing
                    // happens unless BLE is connected and both the service and device exist, and
                    // in that case message 2 is never scheduled.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            if (application.isConnectBLE) {
                                if (myPianoService != null && myNetMidiDevice != null) {
                                    myPianoService.startReceive(false);
                                    myPianoService.setPianoCallBack(pianoCallBack);
                                    myPianoService.setNotify();
                                    // The query goes out only after the callback and notify are in
                                    // place, so the reply has somewhere to go.
                                    handler.sendEmptyMessageDelayed(2, 200);
                                }
                            }
                        }
                    }.start();
                    break;

                case 2: {
                    // Only reached through message 1's checks, which already found myNetMidiDevice
                    // non-null.
                    myNetMidiDevice.writeConfigMsg((byte) 0xF0, (byte) 0x0F, (byte) 0x01);
                }
                break;
            }
        }
    };
    /**
     * Each int[] reply uses ret[1] to pick the PianoSet field and ret[2] (with ret[3] for the
     * buffer time) as its value. Entries with any other ret[1] are ignored.
     */
    private PianoCallBack pianoCallBack = new PianoCallBack() {
        @Override
        public void CallMsg(LinkedList<int[]> msg) {
            for (int i = 0; i < msg.size(); i++) {
                int[] ret = msg.get(i);
                if (ret[1] == 2) {
                    pianoSet.setPlayMidi(ret[2]);
                } else if (ret[1] == 11) {
                    pianoSet.setMidiPlay(ret[2]);
                } else if (ret[1] == 6) {
                    // The buffer time is a big-endian pair scaled by five: ret[2]=1 and ret[3]=44
                    // give (1<<8)+44 = 300, and 300*5 = 1500.
                    int time = (ret[2] << 8) + ret[3];
                    time *= 5;
                    pianoSet.setBufferTime(time);
                } else if (ret[1] == 10) {
                    pianoSet.setCollection(ret[2]);
                }

            }

            Log.e("PianoCALL", "演奏力度" + pianoSet.getPlayMidi() + "midi口 力度 " + pianoSet.getMidiPlay() + " 缓冲时间 " + pianoSet.getBufferTime() + "采集力度" + pianoSet.getCollection());
            // Saves three of the four values into the "Volume" preferences under midikey, collect
            // and time; the play strength is only logged. It then stops receiving and closes
            // notify, which ends the session that message 1 opened.
            if (pianoSet != null) {
                SharedPreferences shVolum = getSharedPreferences("Volume", MODE_PRIVATE);
                SharedPreferences.Editor volemerUpVolum = shVolum.edit();
                volemerUpVolum.putInt("midikey", pianoSet.getMidiPlay());
                volemerUpVolum.putInt("collect", pianoSet.getCollection());
                volemerUpVolum.putInt("time", pianoSet.getBufferTime());
                // commit writes synchronously, so the values are on disk before the receive
                // session is closed.
                volemerUpVolum.commit();

                myPianoService.stopReceive();
                myPianoService.closeNotify();
            }
        }
    };
    /**
     * Handles every action that initBroadCaster registers. The UI fields it touches come from
     * initUI, so registration has to follow initUI, as it does in onCreateCustomToolBar.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("src/main/test", "action " + action);
            // On a device connect it shows the connected state, queries firmware versions, applies
            // the current send mode, resets the version state in initData and then starts the
            // settings read with message 1.
            if (ActionUtils.ACTION_CONNECT_DEVICE.equals(action)) {

                Log.e("src/main/test", "receiver connect");
                tvPianoConnection.setText(R.string.connect);
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
                // 连接后检查钢琴固件版本
                checkVersion();

                // The send mode can only be set once the service has supplied myNetMidiDevice;
                // before that, this step is skipped.
                if (application.getUseConnecttion() != null && myNetMidiDevice != null)

                {
                    {
                        myNetMidiDevice.setSendMode(application.getUseConnecttion());
                    }
                }
                initData();
                handler.sendEmptyMessage(1);
            } else if (ActionUtils.ACTION_CONNECT_UP_DEVICE.equals(action)) {
                // The "up" connect variant re-runs the version queries but neither touches the
                // indicator nor reads the settings.
                initData();
                checkVersion();
            } else if (ActionUtils.ACTION_DISCONNECT_DEVICE.equals(action)) {

                Log.e("MUSIC", "Action" + application.getUseConnecttion());
                // When the active link is "wifi", the indicator stays connected and the Wi-Fi send
                // mode is reapplied. Any other link shows unconnected and clears isNewDev. Both
                // paths then clear the stored BLE device name and address.
                if ("wifi".equals(application.getUseConnecttion())) {
                    ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
                    tvPianoConnection.setText(R.string.connect);
                    if (application.getUseConnecttion() != null && myNetMidiDevice != null) {
                        myNetMidiDevice.setSendMode(application.getUseConnecttion());
                    }

                } else {
                    ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
                    tvPianoConnection.setText(R.string.unconnect);
                    isNewDev = false;
                }
                SharedPreferencesUtils.saveString("CONECTBLUEDEVICENAME", "");
                SharedPreferencesUtils.saveString("CONECTBLUEDEVICEADDRES", "");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                Log.e("MUSIC", "Action" + action);
                SharedPreferencesUtils.saveString("CONECTBLUEDEVICENAME", "");
                SharedPreferencesUtils.saveString("CONECTBLUEDEVICEADDRES", "");
                DeviceConnectStatus event = new DeviceConnectStatus();
                event.connectStatus = false;
                event.buleConnectStatus = false;
                EventBus.getDefault().postSticky(event);

                if (!application.isConnectWifi) {

                    // lastTime is refreshed on every drop, so a toast shows only after more than
                    // two seconds without one. For example, drops at 0 ms and 1500 ms toast once,
                    // and a third at 3000 ms stays silent because only 1500 ms have passed since
                    // the last.
                    if ((System.currentTimeMillis() - lastTime) > 2000) {
                        lastTime = System.currentTimeMillis();
                        ToastUtil.showMyToast(context, getString(R.string.ble_break));
                        // Playback is paused only when the sequencer exists and is running, so a
                        // drop while idle does nothing here.
                        if (mySequencer != null)
                            if (mySequencer.isRunning) {
                                myPianoService.playMidiPause();
                            }
                    } else {
                        lastTime = System.currentTimeMillis();
                    }

                }
            } else if (ActionUtils.ACTION_PLAY_START.equals(action) || ActionUtils.ACTION_PLAY_STOP.equals(action)
                    || ActionUtils.ACTION_PLAY_PAUSE.equals(action)) {


            }  else if (FinishAction.equals(action)) {
                // Any sender of FinishAction closes this activity.
                finish();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // The NetworkInfo extra is cast and read without a null check, so this action is
                // expected to always carry it.
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                // The flag is true only for the DISCONNECTED state. It then clears the Wi-Fi flag
                // and the stored Wi-Fi device, marks the link "null" and posts
                // UPDATE_CONNECT_STATUS, which onEvent handles.
                boolean isConnected = state == NetworkInfo.State.DISCONNECTED;
                if (isConnected) {
                    application.setConnectWifi(false);
                    SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE", "");
                    application.setUseConnecttion("null");
                    EventBus.getDefault().post(EventConstat.UPDATE_CONNECT_STATUS);
                }
            }

        }
    };
    private View topView;
    BadgeView badgeView;
    private ImageView ivPlayStatusOut;
    /**
     * mainVersion and otherVersion hold the server's required piano firmware version, parsed from
     * a string such as "3.5". The local pair is read from the device's hex reply, and zero means
     * not yet reported.
     */
    private int mainVersion;
    private int otherVersion;
    private int localMainVersion;
    private int localOtherVersion;
    private FrameLayout mFloatLayout;
    /**
     * The same four numbers for the board firmware. The b pair comes from the server's board
     * entry, and the bl pair from an F00F13 device reply.
     */
    private int bmainVersion;
    private int botherVersion;
    private int blocalMainVersion;
    private int blocalOtherVersion;
    /**
     * Set once chechUp opens the update screen, so it opens at most once until initData clears the
     * flag on the next connect.
     */
    private boolean isShow;
    /**
     * One listener serves the search box, the two title toggles, the connection button and the
     * playlist button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_et_input:
                case R.id.linearLayout: {
                    openActivity(MusicHomeSearch.class);
                }
                break;
                // The two title toggles switch colour and underline and post TAB_NOW or
                // TAB_CLASSIC for whichever screen listens.
                case R.id.rl_title_site: {
                    tvSite.setTextColor(getResources().getColor(R.color.tab_color_red));
                    tvSongbook.setTextColor(getResources().getColor(R.color.black));
                    viewSite.setVisibility(View.VISIBLE);
                    viewSongBook.setVisibility(View.GONE);
                    EventBus.getDefault().post(new BusEvent(EventConstat.TAB_NOW));
                }
                break;
                case R.id.rl_title_songbook: {
                    tvSite.setTextColor(getResources().getColor(R.color.black));
                    tvSongbook.setTextColor(getResources().getColor(R.color.tab_color_red));
                    viewSite.setVisibility(View.GONE);
                    viewSongBook.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new BusEvent(EventConstat.TAB_CLASSIC));
                }
                break;
                case R.id.rl_ble_connect: {
                    // Opening the BLE scan needs network access and both location permissions. If
                    // either permission is missing, reQuestPermission asks for it and opens the
                    // scan only once it is granted.
                    if (netHelper.isNetWorkAvailable()) {
                        if (PkgUtil.lacksPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) || PkgUtil.lacksPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            reQuestPermission();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), BleConnectActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    }

                }
                break;
                case R.id.rl_play_status: {
                    // An empty uid means the user is not logged in, so the login screen opens
                    // instead of the playlist.
                    if (TextUtils.isEmpty(application.getUid())) {
                        openActivity(CodeLoginActivity.class);
                    } else {
                        if (netHelper.isNetWorkAvailable()) {
                            startActivity(new Intent(getApplicationContext(), PlayListActivity.class));
                        }
                    }
                }
                break;


            }
        }
    };

    /**
     * Sets up the screen: it clears the stored Wi-Fi device, prepares the badge for the "mine"
     * tab, sets the first title, binds the service, inflates the floating view and asks for the
     * unread count.
     */
    final void onCreate$original(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_main);
        L.writeLogs(false);
        SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE", "");
        sContext = this;
        badgeView = new BadgeView(this);
        badgeView.setBadgeMargin(0, 5, 10, 0);
        badgeView.setHideOnNull(true);
        netHelper.isNetWorkAvailable();
        setTopBar(TITLE_RES[0]);
        setBackVisible(false);
        // Tabs are built at once if "hasconfirm" is set. Otherwise they are built only when
        // PrivacyConfirm invokes initViews, and until then targetView and checkBoxList stay empty.
        if (SharedPreferencesUtils.getBoolean("hasconfirm")) initViews(); else PrivacyConfirm.show(this, this::initViews);
        initEvents();
        initMyService();
        createFloatView();
        // Handled in onEvent. Without targetView, which exists only after initViews, the count is
        // not shown yet, and onResume shows it later.
        EventBus.getDefault().post(EventConstat.UPDATE_MESSAGE_COUNT);
        new Thread() {
            public void run() {
            }
        }.start();

        // Notification 1 is cleared again both on the double-back exit and in onDestroy.
        openNotify(1);

    }

    /**
     * Hides or shows the toolbar and its helper together; the third and fourth tabs hide it and
     * the first two show it.
     */
    public void setTopBarGone(boolean dara) {
        if (dara) {
            toolbar.setVisibility(View.GONE);
            mToolBarHelper.hideToolBar();
        } else {
            toolbar.setVisibility(View.VISIBLE);
            mToolBarHelper.showToolBar();
        }

    }

    /**
     * Reads the log file line by line. readLine drops line breaks, so lines are joined without
     * separators. Any read error is only printed.
     */
    private void showInfo() {
        File file = new File("/mnt/sdcard/yfyh/ble.log");
        StringBuffer sb = new StringBuffer();//读出来的数据放在这里
        try {
            FileInputStream fileInputStream = new FileInputStream(file);//采用文件数据流读取文件
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");//将读取到的源字节流转化为字符流
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);//用缓冲器读行
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            // Uploads at most the last 32 * 1024 = 32768 characters; for a 40000-character log,
            // the text sent starts at index 7232.
            if (sb.length() > 32 * 1024) {
                addLog("log", "11", sb.substring(sb.length() - 32 * 1024));

            } else {
                addLog("log", "11", sb.toString());

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends method, id and content as the JSON fields method, params and exception. Both callbacks
     * are empty, so the result and any failure are ignored.
     */
    private void addLog(String method, String id, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("method", method);
        map.put("params", id);
        map.put("exception", content);
        Call<GsonSimpleBean> call = RetrofitUtils.getInstance().addLog(RetrofitUtils.getJsonRequestBody(map));
        call.enqueue(new Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {


            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

            }
        });


    }

    /**
     * Receives plain string events from EventBus on the posting thread. The "log" branch sleeps
     * three seconds on that thread before reading and uploading the log.
     */
    @Override
    public void onEvent(String label) {
        if ("log".equals(label)) {
            try {
                Thread.sleep(3000);
                showInfo();
            } catch (Exception e) {

            }

        } else if (TAG_1.equalsIgnoreCase(label)) {
            setTopBar(TITLE_RES[0]);
            setTopBar("");
            setCheckBox(0);
            // topView is removed before it is added, because addView on a view that already has a
            // parent throws; this keeps it attached exactly once.
            toolbar.removeView(topView);
            toolbar.addView(topView);
            searchinput = topView.findViewById(R.id.linearLayout);
            topView.findViewById(R.id.search_et_input).setOnClickListener(onClickListener);
            searchinput.setOnClickListener(onClickListener);
            setTopBarGone(false);
            // Each tab branch reports the tab index and name to UmengUtils as a click.
            UmengUtils.toClick(mContext, "0", "音乐厅");
        } else if (TAG_2.equalsIgnoreCase(label)) {
            setTopBarGone(false);
            setTopBar(TITLE_RES[1]);
            setCheckBox(1);
            UmengUtils.toClick(mContext, "1", "钢琴教室");
            titleView.setVisibility(View.VISIBLE);
            // The second, third and fourth tabs detach the search toolbar view that only the first
            // tab shows.
            toolbar.removeView(topView);
        } else if (TAG_3.equalsIgnoreCase(label)) {
            setTopBar(TITLE_RES[2]);
            setCheckBox(2);
            UmengUtils.toClick(mContext, "2", "音乐圈");
            titleView.setVisibility(View.VISIBLE);
            toolbar.removeView(topView);
            setTopBarGone(true);
            // The third and fourth tabs also post a refresh BusEvent (UPDATE_YYQ or
            // UPDATE_USERINFO) each time they are chosen.
            EventBus.getDefault().post(new BusEvent("UPDATE_YYQ", ""));
        } else if (TAG_4.equalsIgnoreCase(label)) {
            setTopBarGone(true);
            setTopBar(TITLE_RES[3]);
            setCheckBox(3);
            UmengUtils.toClick(mContext, "3", "我的");
            titleView.setVisibility(View.VISIBLE);
            toolbar.removeView(topView);
            EventBus.getDefault().post(new BusEvent("UPDATE_USERINFO", ""));
        } else if (EventConstat.APPLICATION_EXCEPTION.equals(label)) {
            // After an application exception the link is reset to "null", then the service is
            // bound and the receiver registered again.
            application.setUseConnecttion("null");
            initMyService();
            initBroadCaster();
        } else if (EventConstat.UPDATE_CONNECT_STATUS.equals(label)) {
            // Mirrors the receiver's disconnect logic using the ActionUtils constants: Wi-Fi keeps
            // the connected indicator and send mode, and no connection shows unconnected and
            // pauses running playback.
            if (ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
                tvPianoConnection.setText(R.string.connect);
                if (application.getUseConnecttion() != null && myNetMidiDevice != null) {

                    myNetMidiDevice.setSendMode(application.getUseConnecttion());
                }
            } else if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
                isNewDev = false;
                tvPianoConnection.setText(R.string.unconnect);
                if (mySequencer != null && mySequencer.isRunning)
                    myPianoService.playMidiPause();
            }
        } else if (EventConstat.SHOW_FLOAT.equals(label)) {
            // The floating layout is only shown or hidden here once createFloatView has inflated
            // it.
            if (null != mFloatLayout) {
                mFloatLayout.setVisibility(View.VISIBLE);
            }
        } else if (EventConstat.HIDE_FLOAT.equals(label)) {
            if (null != mFloatLayout) {
                mFloatLayout.setVisibility(View.GONE);
            }
        } else if (EventConstat.USER_LOGIN.equals(label)) {
        } else if (EventConstat.UPDATE_MESSAGE_COUNT.equals(label)) {
            // The count is read and the badge updated on the UI thread, because this event can be
            // posted from any thread. The badge is attached only when the count is above zero.
            if (targetView != null)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int count = getSharedPreferences("total_msg", MODE_PRIVATE).getInt("total_msg", 0);
                        badgeView.setText(count + "");
                        if (count > 0)
                            badgeView.setTargetView(targetView);
                        else
                            badgeView.setTargetView(null);
                    }
                });

        }

    }

    View targetView;

    /**
     * Builds one tab indicator whose checkbox shows the title and icon for the given index. It
     * also appends that checkbox to checkBoxList, so each index must be built once and in order.
     */
    private View getTabView(int index) {

        View root = View.inflate(this, R.layout.tab_item, null);
        CheckBox img_ico = root.findViewById(R.id.tab_content);
        img_ico.setText(TITLE_RES[index]);
        // The fourth tab's root becomes the badge target for the unread message count.
        if (3 == index) {
            targetView = root;
        }
        checkBoxList.add(img_ico);
        // The icon is scaled to 60 units and given explicit bounds, because setCompoundDrawables
        // draws with the drawable's own bounds.
        int width = AbViewUtil.scale(this, 60);
        int height = AbViewUtil.scale(this, 60);
        //  设置图片大小
        Drawable e = getResources().getDrawable(ICO_RES[index]);
        e.getBounds();
        e.setBounds(0, 0, width, height);

        img_ico.setCompoundDrawables(null, e, null, null);
        return root;
    }

    private void reQuestPermission(final Activity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);

        rxPermissions
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(@NonNull Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            Log.d(TAG, permission.name + " is done.");
                        } else {
                            // 用户拒绝了该权限
                            Log.d(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    /**
     * 设置选中状态
     *
     * @param position
     */
    public void setCheckBox(int position) {
        // Checks only the box at position and unchecks the rest; for example, 2 checks the third
        // tab. A position outside 0 to 3 unchecks them all.
        for (int i = 0; i < checkBoxList.size(); i++) {
            CheckBox img_ico = checkBoxList.get(i);
            if (position == i)
                img_ico.setChecked(true);
            else
                img_ico.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The first back press shows a hint and records the time. A second press within 2000 ms stops
     * playback and the device, clears the notification, exits the app and finishes; a press after
     * 2500 ms only shows the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtil.showToast(this, getString(R.string.exit_again_click));
                mExitTime = System.currentTimeMillis();
            } else {
                application.setPlayMidi(false);
                // Assumes the service has connected by the time the user exits this way.
                myPianoService.playMidiStop();
                myPianoService.setCurrent(-2);
                if (myNetMidiDevice != null)
                    myNetMidiDevice.sendStop();
                clearNotify(1);
                application.ExitApp();

                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onCreate passes this activity and the saved state straight to
     * MainActivity$_boostWeave.MethodProxy_onCreate2 and does nothing else here.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        MainActivity$_boostWeave.MethodProxy_onCreate2(this, paramBundle);

    }

    /**
     * Creates the four tabs. An offscreen limit of 3 keeps all four fragment pages alive when
     * switching between them.
     */
    private void initViews() {

        mTabHost = (TabHost) findViewById(R.id.tabhost);
        mTabHost.setup();
        mTabHost.getTabWidget().setDividerDrawable(null);
        mViewPager = (MyViewPager) findViewById(R.id.main_view_pager);
        mViewPager.setOffscreenPageLimit(3);

        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);

        // Tab order must match TITLE_RES, ICO_RES and the TAG_n labels, because onEvent and
        // setCheckBox address tabs by these indices.
        mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_1).setIndicator(getTabView(0)), MusicHomeFragment.class, null);
        mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_2).setIndicator(getTabView(1)),
                MusicClassFragment.class, null);
        mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_3).setIndicator(getTabView(2)),
                CircleWorksFragment.class, null);
        mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_4).setIndicator(getTabView(3)),
                MineFragment.class, null);

    }

    private void initEvents() {

    }

    /**
     * Builds the custom toolbar: it adds the music hall title view, resets the link to "null",
     * wires the indicator views in initUI and only then binds the service and registers the
     * receiver that updates those views.
     */
    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        topView = getLayoutInflater().inflate(R.layout.title_musichall, null);
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.addView(topView);
        searchinput = topView.findViewById(R.id.linearLayout);
        topView.findViewById(R.id.search_et_input).setOnClickListener(onClickListener);
        searchinput.setOnClickListener(onClickListener);
        application.setUseConnecttion("null");
        initUI(topView);
        initMyService();
        initBroadCaster();
    }

    /**
     * Prepares for a new connection. A missing network only shows a toast, and the TCP address
     * request is sent anyway. It resets the local main version and isShow so chechUp can run
     * again.
     */
    private void initData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        Call call = RetrofitUtils.getInstance().getTcpAddress();
        call.enqueue(mcallpolicy.getCallbackInstance(this));
        localMainVersion = 0;
        localOtherVersion = 0;
        isShow = false;
        if (myNetMidiDevice != null) {
            myNetMidiDevice.setNotify();
            // The two config writes go out 30 ms apart. onEventMainThread(BusEvent) parses replies
            // containing F00F02 into the local main version and replies containing F00F13 into the
            // board version.
            myNetMidiDevice.writeConfigMsg((byte) 0xF0, (byte) 0x0F, (byte) 0x02);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myNetMidiDevice.writeConfigMsg((byte) 0xF0, (byte) 0x0F, (byte) 0x13);
                }
            }, 30);

        }
    }

    /**
     * When a GsonAddressBean arrives, its ip and port become the device's address; if the service
     * has not connected yet, the result is dropped.
     */
    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        if (data instanceof GsonAddressBean) {
            GsonAddressBean.ResultDataBean addressBean = ((GsonAddressBean) data).getResultData();
            if (myNetMidiDevice != null) {
                myNetMidiDevice.setAddress(addressBean.getIp(), addressBean.getPort());
            }
        }
    }

    @Override
    public void OnFailed(int errorNo,String strMsg) {
        super.OnFailed(errorNo,strMsg);

    }

    /**
     * Redraws the indicator from the application's BLE and Wi-Fi flags, since they may change
     * while another screen is in front, and refreshes the unread badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (application.isConnectBLE || application.isConnectWifi) {
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
            if (application.getUseConnecttion() != null && myNetMidiDevice != null) {
                {
                    myNetMidiDevice.setSendMode(application.getUseConnecttion());
                }
            }
        } else {
            tvPianoConnection.setText(R.string.unconnect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
            isNewDev = false;
        }
        int count = getSharedPreferences("total_msg", MODE_PRIVATE).getInt("total_msg", 0);
        if (count > 0) {
            badgeView.setText(count + "");
            badgeView.setTargetView(targetView);
        } else
            badgeView.setTargetView(null);


    }

    /**
     * Registers receiver for connection, playback, download, Wi-Fi and finish actions. onDestroy
     * unregisters it.
     */
    private void initBroadCaster() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_CONNECT_UP_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_START);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_STOP);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_PAUSE);
        intentFilter.addAction(ActionUtils.ACTION_MP4_LOAD);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(FinishAction);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Runs three steps at 100, 300 and 500 ms: ask the piano for its version, ask for its type,
     * then fetch the server versions. This gives the device replies time to arrive before the
     * server result reaches chechUp.
     */
    private void checkVersion() {
        // If the service has not connected yet, a writer is created here. It still resolves
        // myNetMidiDevice only when a write happens.
        if (pianoUtilSet == null)
            pianoUtilSet = new PianoUtilSet() {
                @Override
                public void write(byte d1, byte d2, byte d3, byte d4) {
                    myNetMidiDevice.writeNoVolConfigMsg(d1, d2, d3, d4);
                }
            };
        // Each step uses a new Handler, so onDestroy's removeCallbacksAndMessages on handler does
        // not cancel these.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pianoUtilSet.getPianoVersion();
            }
        }, 100);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pianoUtilSet.getPianoType();
            }
        }, 300);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getServercePianoVersion();
            }
        }, 500);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * BIND_AUTO_CREATE creates MyPianoService if it is not running. Any exception from binding or
     * starting is printed and swallowed.
     */
    private void initMyService() {
        try {
            bindService(new Intent(this, MyPianoService.class), connection, BIND_AUTO_CREATE);
            if (isFirstUp) {
                isFirstUp = false;
                startService(new Intent(this, UserMessageService.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int getClientVersion() throws PackageManager.NameNotFoundException {
        PackageInfo pinfo = null;
        pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        int versioncode = pinfo.versionCode;
        return versioncode;
    }

    /**
     * Wires the toolbar's title toggles, connection indicator and playlist button from topView,
     * starting with the site title selected.
     */
    private void initUI(View view) {

        tvSite = view.findViewById(R.id.tv_site);
        viewSite = view.findViewById(R.id.view_site);
        tvSongbook = view.findViewById(R.id.tv_songbook);
        tvSongbook.setTextColor(getResources().getColor(R.color.black));
        viewSongBook = view.findViewById(R.id.view_songbook);
        viewSongBook.setVisibility(View.GONE);
        rlSite = view.findViewById(R.id.rl_title_site);
        rlSongBook = view.findViewById(R.id.rl_title_songbook);
        rlSite.setOnClickListener(onClickListener);
        rlSongBook.setOnClickListener(onClickListener);

        tvPianoConnection = view.findViewById(R.id.tv_piano_connection);
        ivPianoConnection = view.findViewById(R.id.iv_piano_connection);
        rlPianoConnection = view.findViewById(R.id.rl_ble_connect);
        rlPianoConnection.setOnClickListener(onClickListener);
        ivPlayStatusOut = view.findViewById(R.id.iv_status_out);
        rlPlayStatus = view.findViewById(R.id.rl_play_status);
        rlPlayStatus.setOnClickListener(onClickListener);
        // If BLE is already connected at setup, it shows connected and starts the version check.
        // myNetMidiDevice may still be null before the binding connects, in which case the send
        // mode is skipped.
        if (application.isConnectBLE) {
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
            checkVersion();
            if (application.getUseConnecttion() != null && myNetMidiDevice != null) {
                {
                    myNetMidiDevice.setSendMode(application.getUseConnecttion());
                }
            }
        }


    }

    //订阅方法，当接收到事件的时候，会调用该方法

    public void onEventMainThread(BaseEvent event) {
        // A DialogEvent redraws the indicator from the connection string: "wifi" shows connected
        // and starts a version check, and "null" shows unconnected and clears isNewDev.
        if (event instanceof DialogEvent) {
            {
                if ("wifi".equals(application.getUseConnecttion())) {
                    ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
                    checkVersion();
                    tvPianoConnection.setText(R.string.connect);
                    if (application.getUseConnecttion() != null && myNetMidiDevice != null) {

                        myNetMidiDevice.setSendMode(application.getUseConnecttion());
                    }
                } else if ("null".equals(application.getUseConnecttion())) {
                    ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
                    tvPianoConnection.setText(R.string.unconnect);
                    isNewDev = false;
                }


            }
        }
    }

    /**
     * Releases the binding and receiver, clears notification 1, stops the device and service
     * playback and disconnects the piano. It then drops pending messages and runnables on handler
     * so delayed writes do not run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        unbindService(connection);
        unregisterReceiver(receiver);
        clearNotify(1);
        if (myNetMidiDevice != null) {
            myNetMidiDevice.sendStop();
        }
        if (myPianoService != null) {
            myPianoService.playMidiStop();
            myPianoService.disconnectDevice();
            myPianoService.DisBLE();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Inflates mFloatLayout, the view that SHOW_FLOAT and HIDE_FLOAT show and hide, and builds
     * non-focusable window parameters anchored to the bottom-right corner, 150 units up.
     */
    private void createFloatView() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Application float_app = getApplication();     //得到 Application
        float_app = getApplication(); // 从当前 Activity 获取 Application
        WindowManager windowManager = (WindowManager) float_app.getSystemService(Context.WINDOW_SERVICE);     //获取 WindowManager
        lp.type = WindowManager.LayoutParams.TYPE_PHONE;     //悬浮窗类型,重要
        lp.format = 1;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //不能抢占聚焦点
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        lp.x = 0;   //悬浮窗的开始位置，因为设置了 Gravity.RIGHT | Gravity.BOTTOM ，所以是依据右下的位置来计算的
        lp.y = 150;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;  //悬浮窗口大小
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mFloatLayout = (FrameLayout) LayoutInflater.from(getApplication()).inflate(R.layout.alert_window_menu, null);

    }

    /**
     * 请求权限
     */
    private void reQuestPermission() {
        // requestEach emits one result per permission. Each granted one opens BleConnectActivity
        // with request code 1. A plain denial is only logged, and a denial with "never ask again"
        // shows a dialog whose left button opens this app's system settings.
        RxPermissions rxPermissions = new RxPermissions(this);

        rxPermissions
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(@NonNull Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            Log.d(TAG, permission.name + " is done.");
                            Intent intent = new Intent(getApplicationContext(), BleConnectActivity.class);
                            startActivityForResult(intent, 1);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』
                            Log.d(TAG, permission.name + " is denied. More info should be provided.");

                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            DialogUtils dialogUtils = new DialogUtils(mContext);
                            dialogUtils.setCallBack(new CallBack() {
                                @Override
                                public void leftCallBack(Object view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);

                                }

                                @Override
                                public void RightCallBack(Object view) {

                                }
                            });
                            dialogUtils.showDialog(MainActivity.this, getString(R.string.notifyTitle), getString(R.string.no_power_search_ble));
                            Log.d(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    /**
     * Fetches the server's required firmware versions. Whichever check parses a version then calls
     * chechUp.
     */
    public void getServercePianoVersion() {
        Call<GsonPianoVersion> call = RetrofitUtils.getInstance().getPianoSystemVersion();
        call.enqueue(new Callback<GsonPianoVersion>() {
            @Override
            public void onResponse(retrofit2.Call<GsonPianoVersion> call, Response<GsonPianoVersion> response) {
                // Only HTTP 200 is examined; any other code is logged, and network failures are
                // ignored.
                if (response.code() == 200) {
                    try {
                        GsonPianoVersion mgsonPianoVersion = response.body();
                        String msg = mgsonPianoVersion.getMessage();
                        GsonPianoVersion.PianoVersion newPianoVersion;
                        // isNewDev chooses between the new and old piano entries in the same
                        // reply, so an F00F22 reply needs to arrive before this response.
                        if (isNewDev) {
                            newPianoVersion = mgsonPianoVersion.getNewPianoVersion();
                        } else {
                            newPianoVersion = mgsonPianoVersion.getPianoVersion();
                        }

                        String versionNum = newPianoVersion.getVersionNum();
                        // A forced update with the success message and a two-part version sets the
                        // server version; for "3.5", split gives ["3","5"], so mainVersion becomes
                        // 3 and otherVersion 5. A string with one or three parts is skipped.
                        if (newPianoVersion.getIsForceUpdate() == 1 && "操作成功".equals(msg)) {
                            String vname[] = versionNum.split("\\.");
                            if (vname.length == 2) {
                                mainVersion = Integer.parseInt(vname[0]);
                                otherVersion = Integer.parseInt(vname[1]);
                                Log.e("MainVersion", mainVersion + "///" + otherVersion);
                                chechUp();
                                // Returning here means the board entry is not read when the piano
                                // entry was parsed.
                                return;
                            }

                        }
                        // The board entry follows the same forced-update rule and fills
                        // bmainVersion and botherVersion.
                        if (mgsonPianoVersion.getBoardVersion().getIsForceUpdate() == 1 && "操作成功".equals(msg)) {
                            String vname[] = mgsonPianoVersion.getBoardVersion().getVersionNum().split("\\.");
                            if (vname.length == 2) {
                                bmainVersion = Integer.parseInt(vname[0]);
                                botherVersion = Integer.parseInt(vname[1]);
                                Log.e("bMainVersion", bmainVersion + "///" + botherVersion);
                                chechUp();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("aaa", response.code() + "/" + response.message());

                }
            }

            @Override
            public void onFailure(retrofit2.Call<GsonPianoVersion> call, Throwable t) {

            }
        });
    }

    /**
     * BLE and Wi-Fi replies are parsed the same way: uppercase the hex string, then dispatch on
     * the first marker found, in the order F00F22, F00F02, F00F13.
     */
    public void onEventMainThread(BusEvent event) {
        if ("Ble".equals(event.getMsg())) {
            String data = ((String) event.getData()).toUpperCase();
            if (data.contains("F00F22")) {
                // The two characters after F00F22 give the device kind. For example,
                // "...F00F2202..." yields "02", which sets isNewDev to true. At least two
                // characters must follow the marker.
                isNewDev = "02".equals(data.split("F00F22")[1].substring(0, 2));
                Log.d("jumper", "DEV:" + data.split("F00F22")[1].substring(0, 2));
            } else if (data.contains("F00F02")) {
                setView(data);
            } else if (data.contains("F00F13")) {
                setBoardView(data);
            }

        } else if ("Wifi".equals(event.getMsg())) {
            String data = ((String) event.getData()).toUpperCase();
            Log.d("jumper", "Wifi data:" + data);
            if (data.contains("F00F22")) {
                isNewDev = "02".equals(data.split("F00F22")[1].substring(0, 2));
                Log.d("jumper", "DEV:" + data.split("F00F22")[1].substring(0, 2));
            } else if (data.contains("F00F02")) {
                setView(data);
            } else if (data.contains("F00F13")) {
                setBoardView(data);
            }

        }
    }

    /**
     * Reads two hex bytes after F00F02 as the local main version. For example, "F00F02021C" gives
     * localMainVersion 2 and localOtherVersion 28, after which chechUp runs. At least four
     * characters must follow the marker.
     */
    private void setView(String data) {

        String s[] = data.split("F00F02");
        if (s.length > 1) {
            String vname = s[1].substring(0, 2);
            String vzui = s[1].substring(2, 4);
            Integer.parseInt(vname, 16);
            Integer.parseInt(vzui, 16);
            localMainVersion = Integer.parseInt(vname, 16);
            localOtherVersion = Integer.parseInt(vzui, 16);
            Log.e("localMainVersion", localMainVersion + "///" + localOtherVersion);
            chechUp();
        }
    }

    /**
     * Same parsing after F00F13 for the board version, but chechUp is not called here. The board
     * values are compared only when chechUp runs next, from setView or the server response.
     */
    private void setBoardView(String data) {
        String s[] = data.split("F00F13");
        if (s.length > 1) {
            String vname = s[1].substring(0, 2);
            String vzui = s[1].substring(2, 4);
            Integer.parseInt(vname, 16);
            Integer.parseInt(vzui, 16);
            blocalMainVersion = Integer.parseInt(vname, 16);
            blocalOtherVersion = Integer.parseInt(vzui, 16);
            Log.e("blocalMainVersion", blocalMainVersion + "///" + blocalOtherVersion);
        }
    }

    /**
     * Opens the firmware update screen at most once per connection, and only when both sides are
     * known and the device version is older.
     */
    private void chechUp() {
        if (isShow)
            return;
        // Returns when no server version, neither piano nor board, has been parsed yet.
        if (mainVersion == 0 && otherVersion == 0 && bmainVersion == 0 && botherVersion == 0) {
            return;
        }
        // Returns while the device has not yet reported its main version.
        if (localMainVersion == 0 && localOtherVersion == 0) {
            return;
        }
        // Returns when both local parts are low: 1.27 returns because 1 < 2 and 27 < 0x1c (28),
        // but 1.30 goes on to the comparison.
        if (localMainVersion < 2 && localOtherVersion < 0x1c)
            return;
        // Compares the main part first, then the second part. Local 2.28 against server 2.30 opens
        // the update, while local 3.0 against server 2.30 does not.
        if (localMainVersion < mainVersion || (localMainVersion == mainVersion && localOtherVersion < otherVersion)) {
            ToastUtil.showToast(mContext, "需要固件升级");
            Bundle bundle = new Bundle();
            bundle.putInt("mainVersion", localMainVersion);
            bundle.putInt("otherVersion", localOtherVersion);
            openActivity(GujianUpdateActivity.class);
            isShow = true;
        }
        // The board check uses the same ordering but returns if the board has not reported a
        // version, where both bl values are still zero.
        if (blocalMainVersion < bmainVersion || blocalMainVersion == bmainVersion && blocalOtherVersion < botherVersion) {
            if (blocalMainVersion == 0 && blocalOtherVersion == 0)
                return;
            ToastUtil.showToast(mContext, "需要固件升级");
            Bundle bundle = new Bundle();
            bundle.putInt("mainVersion", blocalMainVersion);
            bundle.putInt("otherVersion", blocalOtherVersion);
            openActivity(GujianUpdateActivity.class);
            isShow = true;
        }
    }


}
