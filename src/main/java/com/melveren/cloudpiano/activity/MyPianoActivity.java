/*
 * Drives a piano settings screen that talks to a connected piano through a bound service and its
 * network MIDI device, and runs firmware updates from the server or from a picked local file. On
 * start it takes the service binder from the application, or binds the service when none is kept.
 * On each resume it sends a staggered series of queries for piano number, silence state, piano
 * type, user number and versions. Replies arrive as uppercased hex strings on the event bus, are
 * matched by marker and update the views and version fields. Those fields decide which update type
 * checkPianoVesion starts. Update progress and its end come back through the UpPianoListener
 * callbacks, while a watchdog message and a disconnect receiver close the progress dialog when
 * progress stalls or the link drops.
 */
package com.melveren.cloudpiano.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melveren.cloudpiano.BindPianoAcitivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.setwifi.UpPianoListener;
import com.melveren.cloudpiano.setwifi.UpdatePianoUtils;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.dialog.AlertDialog;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.io.File;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;

@SuppressLint("NonConstantResourceId")
public class MyPianoActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, UpPianoListener {

    /**
     * Request code that ties the picker launched in openFileManager to the result handled in
     * onActivityResult.
     */
    public static final int IMPORT_REQUEST_CODE = 10005;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Static, so the transpose slider position survives leaving and reopening the screen; -13
     * marks that no position was stored yet, and initData restores any other value. Progress p is
     * shown and applied as p - 12 semitones, so progress 12 means no shift.
     */
    private static int seekoffset = -13;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_my_music)
    View rl_my_music;
    @BindView(R.id.rl_firmware_update2)
    View rl_firmware_update2;
    @BindView(R.id.cb_switch)
    CheckBox cbSwitch;
    @BindView(R.id.cb_liandong_switch)
    CheckBox cbLiandongSwitch;
    @BindView(R.id.cb_switch_student)
    CheckBox cbSwitchStudent;
    @BindView(R.id.lishi)
    RadioButton lishi;
    @BindView(R.id.sanjiao)
    RadioButton sanjiao;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.piano_bh)
    TextView pianoBh;

    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.sb_speed)
    SeekBar sbSpeed;
    /**
     * Static tempo slider position kept across screen instances; -1 means unset. The tempo shown
     * is progress + 50 percent, so progress 50 gives 100% and a factor of 1.0.
     */
    private static int seekoffset2 = -1;
    /**
     * Intent extra; when it is 1, the screen starts the firmware update check by itself once a
     * board version reply or the server version arrives.
     */
    private int tag;
    private TextView tv_msg;
    private ProgressBar progressBar;
    private AlertDialog alertDialog;
    private TextView tvDialogProgress;
    private PianoUtilSet pianoUtilSet;
    private UpdatePianoUtils mUpdatePianoUtils;
    /**
     * Main firmware version as a major.minor double, -1 until a reply is parsed; checkPianoVesion
     * only compares against the server when this is above zero.
     */
    private double pianoVersion = -1;
    private double boardVersion = -1;
    /**
     * Major and minor of the main firmware, first from intent extras, then from replies. Both zero
     * means the version is still unknown, which makes both update entries show a wait toast;
     * onUpdateFinish sets them back to zero.
     */
    private int mainVersion;
    private int otherVersion;
    /**
     * Major and minor of the board firmware, filled by setBoardVersionView and compared with the
     * server board version in checkPianoVesion.
     */
    private int boardmainVersion;
    private int boardotherVersion;
    /**
     * Latest versions reported by the server through the UpPianoListener callbacks, as dotted
     * decimal strings.
     */
    private String mServercePianoVersion;
    private String mServerceBoardVersion;
    private boolean isUpdate = false;
    /**
     * Server answer to the bind query; "1" means bound. It is passed on unchanged to the bind
     * screen.
     */
    private String isBind;

    private SequencerImpl sequencer;
    private MyNetMidiDevice myNetMidiDevice;
    /**
     * Static silence state shared across instances, so onResume can set the checkbox before any
     * reply arrives.
     */
    public static boolean isNoVoice;
    /**
     * Set from the device type reply that follows the F00F22 marker; onDestroy resets it to false.
     */
    public static boolean isNewDev = false;
    /**
     * Board version text as major.minor; the version label joins it to pmainversion as main-board.
     */
    String pversion;
    String pmainversion;
    /**
     * Time of the last update start or progress callback; watchdog message 3 fails the update when
     * more than 10 seconds pass without progress.
     */
    long upTime;
    private Handler mHandle;
    /**
     * Set before opening the file picker, so the next onResume, on return from the picker, skips
     * the bind query and the device queries once.
     */
    boolean toLocalUp;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup lives in onCreateOriginal, which calls super.onCreate itself.
        onCreateOriginal(savedInstanceState);
    }
    /**
     * 断开异常，dialog消失
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only acts while the update dialog is up: a disconnect action from the app or a
            // Bluetooth ACL drop during an update closes it and reports failure.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                showFailDialog();
            }

        }
    };
    /**
     * Kept in a field so the positive-input listener can close the dialog after handling the
     * input.
     */
    private DialogFragment dialogFragment;
    /**
     * Asks for a piano number in a numeric input dialog. Input closing is manual, so an empty
     * entry leaves the dialog open and only shows a toast.
     */
    public void showDialog() {

        dialogFragment = new CircleDialog.Builder()
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setInputManualClose(true)
                .setInputHint(getString(R.string.input_bianhao))
                .setInputHeight(120)
                .configInput(new ConfigInput() {
                    @Override
                    public void onConfig(InputParams params) {
                        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        params.margins = new int[]{75, 65, 75, 65};
                        params.inputType = InputType.TYPE_CLASS_NUMBER;
                    }
                }).setPositiveInput(getString(R.string.ok), new OnInputClickListener() {
                    @Override
                    public void onClick(String text, View v) {
                        if (TextUtils.isEmpty(text)) {
                            Toast.makeText(MyPianoActivity.this, R.string.plase_input_piano_code, Toast.LENGTH_SHORT).show();
                        } else {
                            // The input type limits entry to digits; only values below 10 are
                            // sent, larger ones only get a toast, and the dialog closes in both
                            // cases.
                            int i = Integer.valueOf(text);
                            if (i < 10) {
                                pianoUtilSet.setPianoNumber(i);
                                try {
                                    // Spaces the set command and the following read-back query 50
                                    // ms apart; the pause runs on the UI thread.
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                //获取编号
                                pianoUtilSet.getUserID();
                            } else {
                                Toast.makeText(MyPianoActivity.this, R.string.piano_out_0_127, Toast.LENGTH_SHORT).show();
                            }

                            dialogFragment.dismiss();
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    private MyPianoService.MyBinder binder;
    private MyPianoService myPianoService;
    /**
     * Used when the application keeps no binder yet: on connect it stores the binder back in the
     * application for reuse and builds the same pianoUtilSet as initService.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (MyPianoService.MyBinder) service;
            application.setBinder(binder);
            sequencer = (SequencerImpl) binder.getPlaySequencer();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            myPianoService = binder.getMyPianoService();
            // PianoUtilSet builds each command as four bytes; here they are forwarded to
            // writeNoVolConfigMsg of the device.
            pianoUtilSet = new PianoUtilSet() {
                @Override
                public void write(byte i, byte i1, byte i2, byte i3) {
                    myNetMidiDevice.writeNoVolConfigMsg(i, i1, i2, i3);
                }
            };
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Listens for the app's own disconnect action and for Bluetooth ACL disconnects; the receiver
     * is unregistered in onDestroy.
     */
    private void initBroadCaster() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        registerReceiver(receiver, filter);

    }

    /**
     * Views must be bound by ButterKnife before initData sets them up, and initService runs first
     * so pianoUtilSet may already exist when the screen first resumes.
     */
    void onCreateOriginal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_piano);
        ButterKnife.bind(this);
        tag = getIntent().getIntExtra("tag", 0);
        mainVersion = getIntent().getIntExtra("mainVersion", 0);
        otherVersion = getIntent().getIntExtra("otherVersion", 0);
        initService();
        initData();
        mUpdatePianoUtils = new UpdatePianoUtils(this);
        mUpdatePianoUtils.setUpPianoListener(this);
        findViewById(R.id.rl_record_set).setVisibility(View.GONE);
        initBroadCaster();
        findViewById(R.id.dj_tiaoshi).setOnClickListener(view -> {
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the resume that follows the file picker is skipped; the flag is cleared right away.
        if (toLocalUp) {
            toLocalUp = false;
            return;
        }
        getIsBind();
        if (alertDialog != null) {
            boolean showing = alertDialog.isShowing();
        }
        cbSwitch.setChecked(isNoVoice);
        // On the asynchronous bind path from initService the service may not be connected yet; the
        // queries then wait for the next resume.
        if (myNetMidiDevice == null || pianoUtilSet == null) {
            return;
        }
        myNetMidiDevice.setNotify();
        // No queries are sent while the update dialog is showing.
        if (alertDialog == null || !alertDialog.isShowing()) {
            // 获取最新版本
            mUpdatePianoUtils.checkPianoVersion();
            // The five requests are spaced 100 ms apart, from 200 to 600 ms, so each reaches the
            // device separately; the device replies come back through onEventMainThread, the
            // server version through onServercePianoVersion.
            mHandle.postDelayed(() -> {
                pianoUtilSet.getPianoCode();

            }, 200);
            mHandle.postDelayed(() -> {
                pianoUtilSet.getSilenceMsg();

            }, 300);
            mHandle.postDelayed(() -> {
                pianoUtilSet.getPianoType();

            }, 400);
            mHandle.postDelayed(() -> {
                pianoUtilSet.getUserID();

            }, 500);
            mHandle.postDelayed(() -> {
                mUpdatePianoUtils.getServercePianoVersion();
            }, 600);

        }
    }

    /**
     * Event bus handler for device replies tagged Ble or Wifi. Branches test markers in a fixed
     * order, so a reply holding several markers is handled by the first match only, except that a
     * main version reply also goes on to the board version when it holds F00F13.
     */
    public void onEventMainThread(BusEvent busEvent) {
        if ("Ble".equals(busEvent.getMsg())) {
            String data = (String) busEvent.getData();
            data = data.toUpperCase();

            if (data.contains("F00F22")) {
                // Takes the two characters right after the marker; for ...F00F2202... the type is
                // "02", which sets isNewDev, and any other value clears it.
                String dev = data.split("F00F22")[1].substring(0, 2);
                isNewDev = "02".equals(dev);
                // 设置新设备标志
                mUpdatePianoUtils.setNewDev(isNewDev);
                Log.d("pianodev", "DEV:" + dev);
            }
            else if (data.contains("F00F08")) {
                // BLE silence replies are read by setCbSwitch at offsets counted from the string
                // start, Wifi ones by setViewWifi at other offsets.
                setCbSwitch(data);
            } else if (data.contains("F00F02")) {
                // A version reply cancels the repeating version poll, message 1, started after an
                // update.
                mHandle.removeMessages(1);
                setPianoVersionView(data);

                // 解析板子版本
                int indexOfBoardVesion = data.indexOf("F00F13");
                if (indexOfBoardVesion >= 0) {
                    String bData = data.substring(indexOfBoardVesion, indexOfBoardVesion + 7);
                    setBoardVersionView(data);
                }
            } else if (data.contains("F00F13")) {
                mHandle.removeMessages(1);
                setBoardVersionView(data);
            } else if (data.contains("F00F07")) {
                // The BLE reply goes to initbh as is, while the Wifi branch first drops 24
                // characters, since initbh reads fixed offsets 6 to 8.
                initbh(data);
            }
        } else if ("Wifi".equals(busEvent.getMsg())) {
            String data = (String) busEvent.getData();
            data = data.toUpperCase();
            Log.d("pianodev", "Wifi data:" + data);

            if (data.contains("F00F22")) {
                String dev = data.split("F00F22")[1].substring(0, 2);
                isNewDev = "02".equals(dev);
                // 设置新设备标志
                mUpdatePianoUtils.setNewDev(isNewDev);
                Log.d("pianodev", "DEV:" + dev);
            } else if (data.contains("F00F08")) {
                setViewWifi(data);
                Log.e("Vltz", data);
            } else if (data.contains("F00F02")) {
                mHandle.removeMessages(1);
                setPianoVersionView(data);

                // 解析板子版本
                int indexOfBoardVesion = data.indexOf("F00F13");
                if (indexOfBoardVesion >= 0) {
                    String bData = data.substring(indexOfBoardVesion, indexOfBoardVesion + 7);
                    setBoardVersionView(data);
                }
            } else if (data.contains("F00F13")) {
                mHandle.removeMessages(1);
                setBoardVersionView(data);
            } else if (data.contains("F00F07")) {
                initbh(data.substring(24));

            }
        }
    }

    /**
     * Characters 34 to 36 of a Wifi reply hold the silence state, "01" meaning on.
     */
    private void setViewWifi(String data) {
        String isOpen = data.substring(34, 36);
        isNoVoice = "01".equals(isOpen);
        cbSwitch.setChecked(isNoVoice);
    }

    /**
     * Offsets count from the string start; characters 10 to 12 hold the silence state, and "01"
     * turns the checkbox on.
     */
    private void setCbSwitch(String data) {
        String speed = data.substring(6, 8);
        String delay = data.substring(8, 10);
        // 当前静音的状态
        String isOpen = data.substring(10, 12);
        isNoVoice = "01".equals(isOpen);
        cbSwitch.setChecked(isNoVoice);

    }

    /**
     * Turns the two hex digits at positions 6 to 8 into a decimal label, e.g. "0A" shows 10.
     */
    private void initbh(String data) {
        String bh = Integer.parseInt(data.substring(6, 8), 16) + "";
        pianoBh.setText(bh);
    }

    /**
     * Reads two hex bytes after F00F02 as major and minor: "0126" gives 1.38, shown alone or as
     * main-board once a board version is known. The double is parsed from the dotted text, so
     * minor 5 and minor 50 both give 1.5, while the int fields keep them apart.
     */
    private void setPianoVersionView(String data) {
        String[] split = data.split("F00F02");

        if (split.length > 1) {
            String version = split[1];
            String m = version.substring(0, 2);
            String b = version.substring(2, 4);
            pmainversion = Integer.parseInt(m, 16) + "." + Integer.parseInt(b, 16);

            if (TextUtils.isEmpty(pversion)) {
                tvVersion.setText("(" + getString(R.string.now_vision) + pmainversion + ")");
            } else {
                tvVersion.setText("(" + getString(R.string.now_vision) + pmainversion + "-" + pversion + ")");
            }

            pianoVersion = Double.parseDouble(pmainversion);
            mainVersion = Integer.parseInt(m, 16);
            otherVersion = Integer.parseInt(b, 16);

        }
        // showMusic runs even when nothing followed the marker, using the version fields as they
        // stand.
        showMusic();
    }

    /**
     * Same two-hex-byte parse as setPianoVersionView, for the board version after F00F13.
     */
    private void setBoardVersionView(String data) {
        String[] split = data.split("F00F13");
        if (split.length > 1) {
            String version = split[1];
            String m = version.substring(0, 2);
            String b = version.substring(2, 4);
            pversion = Integer.parseInt(m, 16) + "." + Integer.parseInt(b, 16);
            tvVersion.setText("(" + getString(R.string.now_vision) + pmainversion + "-" + pversion + ")");

            boardVersion = Double.parseDouble(pversion);
            boardmainVersion = Integer.parseInt(m, 16);
            boardotherVersion = Integer.parseInt(b, 16);
        }

        // With tag 1 the update check starts once the board version is known;
        // onServercePianoVersion does the same, and a second trigger is ignored by
        // showUpPianoDialog while its dialog is showing.
        if (tag == 1) {
            onRlFirmwareUpdateClicked();
        }
    }

    /**
     * 音乐显示：1.38以上
     */
    private void showMusic() {
        // For example 1.37 leaves the entry hidden while 1.38 and 2.0 show it; nothing here hides
        // it again.
        if (1 < mainVersion) {
            rl_my_music.setVisibility(View.VISIBLE);
        }
        else if (1 == mainVersion) {
            if (37 < otherVersion) {
                rl_my_music.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initData() {
        // Main-thread handler with two self-repeating messages: 1 asks for the piano version every
        // 20 s until a version reply removes it, and 3 is the update watchdog that re-arms every
        // 10 s.
        mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        mUpdatePianoUtils.checkPianoVersion();
                        sendEmptyMessageDelayed(1, 20 * 1000);
                        break;
                    case 3:
                        sendEmptyMessageDelayed(3, 10 * 1000);

                        // If no progress callback refreshed upTime within 10 s, the run is stopped
                        // in the service and the dialog is replaced by the failure dialog.
                        if (System.currentTimeMillis() - upTime > 10000) {
                            removeMessages(3);
                            myPianoService.setUpdateRun(false, "", new Handler());
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                                showFailDialog();
                            }
                        }
                        break;
                }
            }
        };
        toolbarTitle.setText(R.string.my_piano);
        seekBar.setOnSeekBarChangeListener(this);
        sbSpeed.setOnSeekBarChangeListener(this);
        //关于移调



        if (seekoffset != -13) {
            // Restores the stored slider position; the change calls onProgressChanged, which
            // refreshes the label.
            seekBar.setProgress(seekoffset);
        }
        if (seekoffset2 != -1) {
            sbSpeed.setProgress(seekoffset2);
        }
        // Piano type is stored as "1" or "2", default "1"; only the radio button is restored,
        // nothing is sent to the piano.
        String piano = SharedPreferencesUtils.getString("piano", "1");
        if ("1".equals(piano)) {
            lishi.setChecked(true);
        } else if ("2".equals(piano)) {
            sanjiao.setChecked(true);
        }
    }

    private void showFailDialog() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.showFirmwareUpdateFailDialog(this);
    }


    /**
     * Reuses the binder kept by the application when its service is present; otherwise binds the
     * service, and the connection callback fills the same fields later.
     */
    private void initService() {

        binder = application.getBinder();
        if (binder != null && binder.getMyPianoService() != null) {

            sequencer = (SequencerImpl) binder.getPlaySequencer();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            myPianoService = binder.getMyPianoService();
            pianoUtilSet = new PianoUtilSet() {
                @Override
                public void write(byte i, byte i1, byte i2, byte i3) {
                    myNetMidiDevice.writeNoVolConfigMsg(i, i1, i2, i3);
                }
            };
        } else {
            Intent intent = new Intent(mContext, MyPianoService.class);
            mContext.bindService(intent, connection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Builds the update type as a sum: 1 when the main firmware is older than the server one, plus
     * 2 when the board firmware is older, so 3 means both. Zero shows the up-to-date toast;
     * anything else opens the update dialog.
     */
    private void checkPianoVesion() {
        if (application.isConnectBLE || application.isConnectWifi) {
            if (mainVersion == 0 && otherVersion == 0) {
                Toast.makeText(mContext, "正在获取钢琴固件版本，请稍候", Toast.LENGTH_LONG).show();
                return;
            } else {
                if (pianoVersion > 0) {
                    // Any exception in the parsing below, such as a server version without a dot,
                    // is caught and nothing is shown.
                    try {
                        // The server minor is padded to two digits, so a server "1.5" is compared
                        // as minor 50; against device 1.38 that gives 50 > 38 and type 1.
                        String piano = "" + mServercePianoVersion;
                        String[] split = piano.split("\\.");
                        int i = Integer.parseInt(split[0]);
                        if(split[1].length()==1){
                            split[1]=split[1]+"0";
                        }
                        int i1 = Integer.parseInt(split[1]);
                        int type = 0;
                        // 设备bin大版本小时可升级
                        if (mainVersion >= i) {
                            // 主版本相等
                            if (mainVersion == i) {
                                // 设备版本小于服务器版本
                                if (otherVersion < i1) {
                                    // With equal majors a newer server minor only counts when the
                                    // device is above major 1 or at 1.28 or later.
                                    if (mainVersion > 1 || (mainVersion == 1 && otherVersion >= 28)) {
                                        type = 1;
                                    }
                                }
                            }
                        } else {

                            // A device major below the server major counts as older whatever the
                            // minors are.
                            type = 1;
                        }
                        // Board versions are only compared when the server sent one and the main
                        // firmware is above 1.49; the board minor is not padded like the main one.
                        if(!TextUtils.isEmpty(mServerceBoardVersion)){
                            if (mainVersion > 1 || (mainVersion == 1 && otherVersion > 49)) {
                                String piano1 = "" + mServerceBoardVersion;
                                String[] boardv = piano1.split("\\.");
                                int boardVServerceMainVersion = Integer.parseInt(boardv[0]);
                                int boardVServerceOtherVersion = Integer.parseInt(boardv[1]);
                                // 设备bin大版本小时可升级
                                if (boardmainVersion >= boardVServerceMainVersion) {
                                    // 主版本相等
                                    if (boardmainVersion == boardVServerceMainVersion) {
                                        // 设备版本小于服务器版本
                                        if (boardotherVersion < boardVServerceOtherVersion) {
                                            if (boardmainVersion > 1 || (boardmainVersion == 1 && boardotherVersion >= 28)) {
                                                type += 2;
                                            }
                                        }
                                    }
                                } else {

                                    type += 2;
                                }
                            }
                        }


                        if (type == 0) {
                            Toast.makeText(mContext, R.string.is_new_version, Toast.LENGTH_LONG).show();
                        } else {
                            showUpPianoDialog(type);
                            // The version poll stops while an update is started.
                            mHandle.removeMessages(1);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    //未获取钢琴版本，重新获取一次
                    mUpdatePianoUtils.checkPianoVersion();
                }
            }
        } else {
            // With neither BLE nor Wifi connected, the user is sent to the connection screen.
            Toast.makeText(this, getString(R.string.sure_get_ble), Toast.LENGTH_LONG).show();
            openActivity(BleConnectActivity.class);
        }
    }

    /**
     * The answer arrives in OnSuccess through the callback from mcallpolicy.
     */
    private void getIsBind() {
        RetrofitUtils.getInstance().getIsBind(application.userId)
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl tag, Object t) {
        super.OnSuccess(tag, t);
        // Only GsonSimpleBean results are handled; "1" shows the unbind label, anything else the
        // bind prompt.
        if (t instanceof GsonSimpleBean) {
            isBind = ((GsonSimpleBean) t).getResultData();
            if ("1".equals(isBind)) {
                tvBind.setText(R.string.unbind);
            } else {
                tvBind.setText("立即绑定");
            }
        }
    }

    @Override
    public void OnFailed(int code, String message) {

    }

    /**
     * Asks for storage read and write; results are only logged, and the caller goes on without
     * waiting for them.
     */
    private void reQuestPermission(Activity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> { // will emit 2 Permission objects
                    if (permission.granted) {
                        Log.d("LocalActivity", permission.name + " is done.");
                    } else {
                        Log.d("LocalActivity", permission.name + " is denied.");
                    }
                });
    }

    /**
     * Server update path: returns while a dialog is showing, clears the watchdog, builds a
     * non-cancelable progress dialog, hands type to setNeedupdatestep, then starts the main
     * upgrade for type 1 or the board upgrade for types 2 and 3.
     */
    private void showUpPianoDialog(int type) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // Start time for the watchdog, which itself only begins on the first onProgress.
        upTime = System.currentTimeMillis();
        reQuestPermission(this);
        try {
            mHandle.removeMessages(3);
            DialogUtils dialogUtils = new DialogUtils(mContext);
            alertDialog = dialogUtils.initDialog(R.layout.dialog_update_gj);
            alertDialog.setCancelable(false);
            progressBar = (ProgressBar) dialogUtils.getView(R.id.pg_update);
            tvDialogProgress = (TextView) dialogUtils.getView(R.id.tv_progress);
            tv_msg = (TextView) dialogUtils.getView(R.id.tv_msg);
            mUpdatePianoUtils.setNeedupdatestep(type);
            if(type==1) {
                mUpdatePianoUtils.upPinao();
            }else if(type==2||type==3) {//板子升级
                mUpdatePianoUtils.upBoradPinao();
            }
            // However the dialog closes, the service is told the update run has ended.
            alertDialog.setOnDismissListener(dialog ->
                    myPianoService.setUpdateRun(false, "", new Handler())
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //本地升级
    private void showUpPianoDialog(String filepath) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        upTime = System.currentTimeMillis();
        try {
            DialogUtils dialogUtils = new DialogUtils(mContext);
            alertDialog = dialogUtils.initDialog(R.layout.dialog_update_gj);
            progressBar = (ProgressBar) dialogUtils.getView(R.id.pg_update);
            tvDialogProgress = (TextView) dialogUtils.getView(R.id.tv_progress);
            tv_msg = (TextView) dialogUtils.getView(R.id.tv_msg);
            // The step comes from the file path: Sample or sample sets step 2, Main or main sets
            // step 1, and any other name leaves the previous step as it was.
            if (filepath.contains("Sample") || filepath.contains("sample")) {
                mUpdatePianoUtils.setNeedupdatestep(2);
            }else  if (filepath.contains("Main") || filepath.contains("main")) {
                mUpdatePianoUtils.setNeedupdatestep(1);
            }
            // Both kinds of local file go through upPinao with the path; only the step set above
            // differs.
            mUpdatePianoUtils.upPinao(filepath);
            alertDialog.setOnDismissListener(dialog ->
                    myPianoService.setUpdateRun(false, "", new Handler())
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        // finish only schedules closing, so the name request below is still sent.
        finish();

        pianoUtilSet.getBleName();
    }

    @OnClick(R.id.rl_sameroom_voice)
    public void onGZYYClicked() {
        openActivity(SameBarSpeekerActivity.class);
    }

    /**
     * Time of the last accepted silence toggle; taps within 500 ms of it are dropped.
     */
    private long lastTime = -1;

    /***
     * 设置静音
     */
    @OnClick(R.id.rl_quiet_switch)
    public void onRlQuietSwitchClicked() {

        long nowTime = System.currentTimeMillis();
        if (nowTime - lastTime < 500) {
            return;
        }
        lastTime = nowTime;
        // The row click flips the checkbox, and its new state picks the command and updates the
        // shared isNoVoice.
        cbSwitch.setChecked(!cbSwitch.isChecked());

        if (cbSwitch.isChecked()) {
            isNoVoice = true;
            pianoUtilSet.setSilenceOpen();  //关闭钢琴发声
        } else {
            isNoVoice = false;
            pianoUtilSet.setSilenceClose();  //打开钢琴发声
        }
    }

    @OnClick(R.id.rl_quietstudent_switch)
    public void onStudentClicked() {
        // Flips the checkbox and sends its new state after a 50 ms pause on the UI thread; unlike
        // the silence row there is no debounce.
        cbSwitchStudent.setChecked(!cbSwitchStudent.isChecked());
        if (cbSwitchStudent.isChecked()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pianoUtilSet.openjingyin(true);
        } else {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pianoUtilSet.openjingyin(false);
        }
    }



    @OnClick(R.id.rl_lian_dong)
    public void onliandongClicked() {
        // Same flip-then-send pattern as onStudentClicked, with the same 50 ms pause.
        cbLiandongSwitch.setChecked(!cbLiandongSwitch.isChecked());
        if (cbLiandongSwitch.isChecked()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pianoUtilSet.openLiandong(true);
        } else {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pianoUtilSet.openLiandong(false);
        }
    }




    @OnClick(R.id.rl_quiet_set)
    public void onRlQuietSetClicked() {
        openActivity(NoVoiceSettingsActivity.class);
    }





    @OnClick(R.id.rl_play_set)
    public void onRlPlaySetClicked() {
        openActivity(DebugPianoActivity.class);
    }

    /**
     * 绑定钢琴
     */
    @OnClick(R.id.rl_bind_piano)
    public void onRlBindPianoClicked() {
        // Without a user id the login screen opens; otherwise the last bind answer is passed as
        // "isbind".
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
            openActivity(CodeLoginActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("isbind", isBind);
            openActivity(BindPianoAcitivity.class, bundle);
        }
    }

    /**
     * 升级钢琴版本
     */
    @OnClick(R.id.rl_firmware_update)
    public void onRlFirmwareUpdateClicked() {
        if (myPianoService != null) {
            myPianoService.playMidiStop();
        }
        isUpdate = true;
        checkPianoVesion();
    }  /**
     * 本地文件升级钢琴版本
     */
    @OnClick(R.id.rl_firmware_update2)
    public void onRlFirmwareUpdate2Clicked() {
        // Same connection and version guards as checkPianoVesion, after which the file picker
        // opens instead of the server comparison.
        if (application.isConnectBLE || application.isConnectWifi) {
            if (mainVersion == 0 && otherVersion == 0) {
                Toast.makeText(mContext, "正在获取钢琴固件版本，请稍候", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            Toast.makeText(this, getString(R.string.sure_get_ble), Toast.LENGTH_LONG).show();
            openActivity(BleConnectActivity.class);
            return;
        }
        openFileManager();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Transpose label shows progress - 12, e.g. 15 shows 3. Speed label is (progress + 50) &
        // 0xff percent, e.g. 30 shows 80%; the mask wraps values above 255.
        if (seekBar == this.seekBar) {
            seekoffset = progress;
            tvProgress.setText(progress - 12 + "");
        } else {
            seekoffset2 = progress;
            tvSpeed.setText(Short.toString((short) (seekoffset2 + 50&0xff))+"%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == this.seekBar) {
            // Transpose is applied only when the drag ends: progress 10 gives a byte offset of -2;
            // nothing is sent while there is no sequencer.
            byte offset = (byte) (seekoffset - 12);
            if (sequencer != null) {
                sequencer.setOffset(offset);
            }
        } else {
            // Same progress + 50 percent as the label but without the mask, e.g. progress 70 gives
            // factor 1.2.
            float factor=(seekoffset2+50) / 100.0f;
            sequencer.setTempoFactor(factor);
        }
    }

    @OnClick(R.id.lishi)
    public void onLishiClicked() {
        // Sends the type to the piano and stores "1", which initData reads to restore the radio
        // button.
        pianoUtilSet.setPianoTypeLishi();
        SharedPreferencesUtils.saveString("piano", "1");
    }

    @OnClick(R.id.sanjiao)
    public void onSanjiaoClicked() {
        // Same as onLishiClicked with the other type, stored as "2".
        pianoUtilSet.setPianoTypeSanjiao();
        SharedPreferencesUtils.saveString("piano", "2");
    }

    @OnClick(R.id.rl_record_set)
    public void onRlRecordSetClicked() {
        openActivity(DebugRecordActivity.class);

    }

    @Override
    public void OnPianoVersion(String version) {
        // Applied only on Wifi; unlike the hex replies the parts are decimal, so "1.38" gives
        // major 1 and minor 38.
        if(application.isConnectWifi) {
            // 拿到版本号。停止获取。
            mHandle.removeMessages(1);
            String[] split = version.split("[.]");
            String m = split[0];
            String b = split[1];
            tvVersion.setText("(" + getString(R.string.now_vision) + version + ")");
            pianoVersion = Double.valueOf(version);
            mainVersion = Integer.parseInt(m);
            otherVersion = Integer.parseInt(b);
        }
    }

    @Override
    public void onServercePianoVersion(String version) {
        this.mServercePianoVersion = version;
        // With tag 1 the arrival of the server version also starts the update check.
        if (tag == 1) {
            onRlFirmwareUpdateClicked();
        }
    }

    @Override
    public void onServerceBoardVersion(String version) {
        this.mServerceBoardVersion = version;
    }

    @Override
    public void onProgress(double progress, double total) {
        // Bar position and maximum take the raw values, while the percent uses progress clamped to
        // total: 150 of 100 shows 100.0%.
        progressBar.setProgress((int) progress);
        progressBar.setMax((int) total);
        if (progress > total) {
            progress = total;
        }
        double percent = progress * 100 / total;

        tvDialogProgress.setText(String.format("%.1f", (float) percent) + "%");
        // Each progress call refreshes upTime and starts the watchdog if it is not already queued.
        if (!mHandle.hasMessages(3)) {
            mHandle.sendEmptyMessage(3);
        }
        upTime = System.currentTimeMillis();
    }

    @Override
    public void onUpdateFinish() {
        mHandle.removeMessages(3);

        tv_msg.setText(R.string.update_done);
        alertDialog.dismiss();
        // 自动获取最新版本。二十秒一次。
        tvVersion.setText("");
        // Zeroing the version makes both update entries wait again, and message 1 polls the
        // version every 20 s until a reply removes it.
        mainVersion = 0;
        otherVersion = 0;
        mHandle.sendEmptyMessageDelayed(1, 20 * 1000);
    }


    @Override
    public void onFail() {
        tv_msg.setText(R.string.update_fail);
        // Dismissing also ends the run in the service through the dismiss listener; message 3
        // stays queued and stops itself on its next check, with no failure dialog since the dialog
        // is already closed.
        alertDialog.dismiss();
    }

    @OnClick(R.id.rl_bh_setting)
    public void onBHSettingClick() {
        showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the disconnect receiver, stops the watchdog, ends any update run, clears the
        // poll state in mUpdatePianoUtils and resets the static isNewDev.
        unregisterReceiver(receiver);
        mHandle.removeMessages(3);
        myPianoService.setUpdateRun(false, "", new Handler());
        mUpdatePianoUtils.removeMsg();
        isNewDev = false;

    }


    @OnClick(R.id.rl_piano_tuttiManager)
    public void onViewClicked() {
        startActivity(new Intent(this,PianoTuttimanagerActivity.class));
    }

    @OnClick(R.id.rl_my_music)
    public void onMusicClicked() {
        startActivity(new Intent(this, MyMusicActivity.class));
    }

    public void openFileManager() {
        // Marks the coming return from the picker so onResume skips its queries once.
        toLocalUp = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/octet-stream"); //选择bin文件类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, IMPORT_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handle:处理导入的回调结果
        if (requestCode == IMPORT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                        // The URI is turned into a file path on a worker thread and the dialog is
                        // shown back on the UI thread; a null path shows a toast, and a path whose
                        // file is missing shows nothing.
                        new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            final String path = FileUtil.getPath(MyPianoActivity.this, uri);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (path != null) {
                                        if(new File(path).exists()){
                                            showUpPianoDialog(path);
                                        }
                                    } else {
                                        ToastUtil.showToast(mContext, "暂时不支持本地升级");
                                    }
                                }
                            });

                        }
                    }.start();



                }
            }
        }
    }

}
