/*
 * Runs as a long-lived Android service that connects to a piano over Wi-Fi (WifiWrapper) or BLE
 * (BleWrapper), plays and records MIDI through two sequencers, uploads files and songs in
 * acknowledged blocks, and keeps a playlist with a media notification. Incoming piano bytes arrive
 * in uiReader (Wi-Fi, 20-byte frames) or uiGotNotification (BLE). The flags isNotify,
 * isManagePiano, isBinder, isReceive, isUpdateRun and isUpdateRun2 then pick one route:
 * bindHandler, upList or upList2 (drained by the two upload threads), original (drained by
 * ReceiveThread into pianoCallBack), or bytes (drained by the resolve thread into the recording
 * sequencer). onCreate must run first, because it creates those threads, the sequencers and the
 * connectors that the public methods use. Notification buttons come back to this service through
 * onStartCommand and drive the same playMidiStart and playMidiStop path as the UI.
 */
package com.melveren.cloudpiano.piano;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.palette.graphics.Palette;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.handdevice.HandDeviceCallBack;
import com.melveren.cloudpiano.pay.MD5Util;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.MidiDownThread;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PianoCallBack;
import com.melveren.cloudpiano.utils.StringUtils;
import com.melveren.cloudpiano.utils.Ymode;
import com.melveren.connect.BleWrapper;
import com.melveren.connect.BleWrapperUiCallbacks;
import com.melveren.connect.MyDevice;
import com.melveren.connect.wifi.WifiWrapper;
import com.melveren.connect.wifi.WifiWrapperUiCallbacks;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.kshoji.javax.sound.midi.InvalidMidiDataException;
import jp.kshoji.javax.sound.midi.MetaMessage;
import jp.kshoji.javax.sound.midi.MidiEvent;
import jp.kshoji.javax.sound.midi.MidiMessage;
import jp.kshoji.javax.sound.midi.MidiSystem;
import jp.kshoji.javax.sound.midi.MidiUnavailableException;
import jp.kshoji.javax.sound.midi.Sequence;
import jp.kshoji.javax.sound.midi.Sequencer;
import jp.kshoji.javax.sound.midi.ShortMessage;
import jp.kshoji.javax.sound.midi.Track;
import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

public class MyPianoService extends Service {
    public static long firstMsgTime;//第一次发送midi数据的时间
    public static long midiStartTime;//开始正式录制的时间
    public static long time = 0;//差值，录制后给偏差值，确定偏移量
    public static String localIp;//本地ip
    /**
     * Playlist stepping mode: 0 and 1 both move current by one in playPrevious and playNext, 2
     * picks a random index; on automatic advance (handler case 2) only 0 steps and 2 randomizes,
     * so 1 replays the same entry.
     */
    public static int playMode;
    MyApplication application;//app
    private MidiResolveThread midiResolveThread;//数据解析线程实现
    private ReceiveThread receiveThread;
    private UpDataThread upDataThread;
    MidiDownThread midiDownThread2;
    private UpDataMusicThred musicThred;
    private static final int ENABLE_BT_REQUEST_ID = 1;//蓝牙请求id
    private static final long SCANNING_TIMEOUT = 8 * 1000; //蓝牙扫描超时时间8秒
    BluetoothDevice mConnectDevice;//蓝牙链接设备
    private String TAG = "save";
    private HandDeviceCallBack connCallback;
    private boolean isOneSend;
    private HandDeviceCallBack searchCallback;
    private HandDeviceCallBack wifiConnCallback;
    private MyDevice wifiDevice;
    private PlayCallBack callBack;
    private Handler bindHandler;//底层管理传过来的消息
    /**
     * Receives firmware-upload progress from UpDataThread: what 2 after each data block (arg1
     * bytes sent, arg2 file size), what 10 after the closing block, what 11 when a 0x18 reply ends
     * the transfer.
     */
    private Handler upHandler;
    // 本地播放的midi
    public SequencerImpl playSequencer;
    // 录制midi数据的sequencer序列
    public SequencerImpl recordSequencer;
    private MyBinder binder = new MyBinder();
    // midi设备
    public MyNetMidiDevice myNetMidiDevice = new MyNetMidiDevice();
    // 连接上位机的网络连接器
    private WifiWrapper pianoConnector = new WifiWrapper();
    // 管理上位机各个配置
    private PianoConfigManager pianoConfigManager = new PianoConfigManager();
    //下载midi的线程
    private MidiDownThread midiDownThread;
    private PianoCallBack pianoCallBack;
    private PlaySave playSave = new PlaySave();
    public boolean isConnectBLE;
    public int msgid;
    private String logStr = "";
    public String byteStr = "";
    public String midiByteStr = "";
    public String saveStr = "";
    public String errorStr = "";
    /**
     * Reply bytes for query mode, filled by uiReader (the 8 payload bytes of each 9099 frame) and
     * uiGotNotification (whole packets), and read by ReceiveThread in groups of 8; writers and the
     * reader lock on the list itself.
     */
    private LinkedList<Byte> original = new LinkedList<>();
    /**
     * Groups of five ints taken from F0 replies, handed to pianoCallBack either one at a time or
     * as a batch of four, depending on isOneSend.
     */
    private LinkedList<int[]> callDates = new LinkedList<>();
    /**
     * True routes incoming data to the query or upload queues, false to the recording queue bytes;
     * startRecoder sets it false through stopReceive, and startReceive or startUpMusic set it
     * back.
     */
    private boolean isReceive = true;
    /**
     * Number of recording packets or frames received since the last startRecoder or stopRecoder;
     * while it is 0 the next packet is treated as the first one and sets the time offset.
     */
    private int receive;
    /**
     * Scratch buffer for ReceiveThread; it holds 200 bytes, but each round clears it and puts at
     * most 8.
     */
    private ByteBuffer receivebuffer = ByteBuffer.allocate(200);
    /**
     * BLE scan results keyed by device address, so repeated advertisements of one device replace
     * its entry instead of adding duplicates.
     */
    private Map<String, MyDevice> mBlueMap = new HashMap<>();
    /**
     * Upload modes: while one is set and data is being received, short reply bytes go to upList
     * (file upload) or upList2 (song upload) instead of original.
     */
    private boolean isUpdateRun = false;
    private boolean isUpdateRun2 = false;
    /**
     * File to upload; used as is if it starts with the SD path or the app directory, otherwise
     * resolved under the "mid" folder returned by FileUtil.getFile.
     */
    private String pName = "PianoMain_APP.bin";
    /**
     * Loops silent audio while the screen is off; created on the first screen-off event and
     * released on screen-on.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Set when the previous Wi-Fi packet contained F00F14, so that the next packet, which carries
     * the rest of that reply, is also posted on the bus.
     */
    boolean isLastF00F14;
    private LinkedList<Byte> upList = new LinkedList<>();
    /**
     * Selects message.what 6 (true) or 5 (false) for data forwarded to bindHandler; set by
     * setBinder when the type is "bind".
     */
    private boolean isBinder = false;

    /**
     * Prepares or ends a file upload: clears isManagePiano so replies reach upList, stores the
     * file and the progress handler, and resets UpDataThread's counters so the next 'C' starts
     * from the header. It needs onCreate to have run, since upDataThread is created there; passing
     * false also tells the BLE wrapper that updating has ended.
     */
    public void setUpdateRun(boolean isUpdate, String pName, Handler handler) {
        this.isUpdateRun = isUpdate;
        isManagePiano = false;
        if (!isUpdate) {
            if (mBleWrapper != null) {
                mBleWrapper.setisUpdate(false);
            }
        }
        this.pName = pName;
        upHandler = handler;
        upDataThread.clear();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "");
        // Registration lets onEventMainThread receive bus strings; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mNotificationManager = NotificationManagerCompat.from(this);
        createNotificationChannel();
        application = MyApplication.newInstance();
        // A partial wake lock is given to both sequencers below so they can keep the CPU awake
        // during playback or recording with the screen off.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ysgq:mywakelock");
        try {
            // The device reports back to the service handler (cases 2 and 3 below); closing before
            // opening resets it.
            myNetMidiDevice.setHandler(handler);
            myNetMidiDevice.close();
            myNetMidiDevice.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The device is added to MidiSystem before the sequencers are requested in the next block.
        MidiSystem.addMidiDevice(myNetMidiDevice);
        try {
            // Two separate sequencers are requested: one for playback, wired to the network
            // device, and one for recording, which receives events from the resolve thread after
            // startResolve attaches it.
            playSequencer = (SequencerImpl) MidiSystem.getSequencer();
            recordSequencer = (SequencerImpl) MidiSystem.getSequencer();

            playSequencer.setMyNetMidiDevice(myNetMidiDevice);
            playSequencer.setMode("play");
            recordSequencer.setMode("recoder");
            playSequencer.open();
            recordSequencer.open();
        } catch (MidiUnavailableException e) {
            e.printStackTrace();
        }
        playSequencer.setWakeLock(wakeLock);
        recordSequencer.setWakeLock(wakeLock);
        if (midiDownThread == null) {
            Log.e(TAG, "");
            midiDownThread = new MidiDownThread();

        }
        // The download thread is opened here but started only when a song is chosen, in
        // playMidiInit or handler case 2.
        midiDownThread.open();

        if (midiResolveThread==null) {
            Log.e(TAG, "");
            // The resolve thread reads the shared bytes queue and sends parsed events out of the
            // device's transmitter; startResolve later connects that transmitter to
            // recordSequencer.
            midiResolveThread = new MidiResolveThread(bytes);
            try {
                Log.e("saver", "midiResolveThread.setRecordTransmitter");
                midiResolveThread.setRecordTransmitter(myNetMidiDevice.getTransmitter());
            } catch (MidiUnavailableException e) {
                e.printStackTrace();
            }
            midiResolveThread.start();
        }
        if (receiveThread == null) {
            // Each worker thread runs only while its open flag is set, so open() comes before
            // start(); close() later clears the flag and the loop ends.
            receiveThread = new ReceiveThread();
            receiveThread.open();
            receiveThread.start();
        }
        if (upDataThread == null) {
            upDataThread = new UpDataThread();
            upDataThread.open();
            upDataThread.start();
        }
        // The connector, the config manager and the MIDI device share one WifiWrapper, so writes
        // from any of them use the same Wi-Fi link.
        myNetMidiDevice.setPianoConnector(pianoConnector);
        pianoConfigManager.setPianoConnector(pianoConnector);
        myNetMidiDevice.setPianoConfigManager(pianoConfigManager);
        pianoConnector.setUiCallbacks(wifiWrapperUiCallbacks);
        // Starts a Wi-Fi search right away; the found list arrives in uiDeviceFound, which may
        // reconnect to the saved WIFI_IP.
        searchWifiDevices();

        // The local address is read once here and kept in the static localIp; later network
        // changes do not update it.
        localIp = getIp();
        pianoConfigManager.startThread();
        playSave.OpenSave();
        initBroadCaster();
        initBle();
        // A search command is sent again after BLE and the receivers are set up.
        pianoConnector.sendSearchCmd();
    }

    private WifiWrapperUiCallbacks wifiWrapperUiCallbacks = new WifiWrapperUiCallbacks() {
        @Override
        public void uiDeviceFound(List<MyDevice> devices) {
            application.setWifiList(devices);
            autoConnectTeacherPiano(devices);
            for (MyDevice device : devices) {
                if (device.getIp().equals(SharedPreferencesUtils.getString("WIFI_IP"))) {
                    if (!application.isConnectWifi)
                        connectDevice(device);
                }
            }
            if (null != wifiSearchCallback) {
                wifiSearchCallback.seachedDevice(devices);
            }
        }

        @Override
        public void uiDeviceConnected(String deviceName) {
            application.setConnectWifi(true);
            if (null != wifiConnCallback) {
                wifiConnCallback.connectDevice(wifiDevice, true);
            }
            sendBroadcast(new Intent(ActionUtils.ACTION_CONNECT_UP_DEVICE));
            SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE", deviceName);
            // 显示当前连接的设备
            EventBus.getDefault().post(EventConstat.UPDATE_CONNECT_STATUS);
            DeviceConnectStatus deviceConnectStatus = new DeviceConnectStatus();
            deviceConnectStatus.wifiConnectStatus = true;
            deviceConnectStatus.connectStatus = true;
            EventBus.getDefault().postSticky(deviceConnectStatus);
        }

        @Override
        public void uiDeviceDisconnected(String terminalNumber) {
            MyApplication.newInstance().setConnectWifi(false);
            if (null != terminalNumber) {
                SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE", "");
            }
            DeviceConnectStatus deviceConnectStatus = new DeviceConnectStatus();
            deviceConnectStatus.wifiConnectStatus = false;
            deviceConnectStatus.connectStatus = false;
            EventBus.getDefault().postSticky(deviceConnectStatus);
            EventBus.getDefault().post(EventConstat.UPDATE_CONNECT_STATUS);

        }

        @Override
        public void uiSuccessfulWrite(byte[] value) {
            Log.e("", "WIFI写 " + MD5Util.byteArrayToHexString(value));
        }

        /**
         * 上位机返回消息
         */
        @Override
        public void uiReader(byte[] value) {
            Log.e("", "" + MD5Util.byteArrayToHexString(value));
            if (value != null && value.length >= 20) {
                for (int i = 0; i < value.length / 20; i++) {
                    byte[] data1 = subBytes(value, i * 20, 20);
                    String value1 = StringUtils.bytesToHexString(data1);

                    if (value1.startsWith("9099")
                            && value1.startsWith("", 24)) {
                        EventBus.getDefault().post(new BusEvent("Wifi", value1));

                    } else if (value1.startsWith("9099") && (value1.startsWith("", 24) || value1.startsWith("", 24))) {
                        EventBus.getDefault().post(new BusEvent("Wifi", value1));

                    } else if (value1.startsWith("9099")
                            && value1.startsWith("", 24)) {
                        EventBus.getDefault().post(new BusEvent("Wifi", value1));

                    } else if (value1.startsWith("9099")
                            && value1.startsWith("", 24)) {
                        EventBus.getDefault().post(new BusEvent("Wifi", value1));
                    } else if (value1.startsWith("9099")
                            && value1.startsWith("", 24)) {
                        EventBus.getDefault().post(new BusEvent("Wifi", value1));

                    } else if (value1.startsWith("9099")
                            && value1.startsWith("", 24)) {
                        EventBus.getDefault().post(new BusEvent("Wifi", value1));

                    } else if (value1.startsWith("9099")
                            && value1.startsWith("", 24)) {
                        EventBus.getDefault().post(new BusEvent("Wifi", value1));

                    }else if (value1.substring(0, 4).equals("9099")
                            && value1.substring(24, 30).equals("")) {
                        EventBus.getDefault().post(new BusEvent("Wifi", value1));
                    }
                    else if (value1.substring(0, 4).equals("9099")
                            && value1.substring(24, 30).equals("")) {
                        EventBus.getDefault().post(new BusEvent("Wifi", value1));
                    }
                }
                // A reply that contains F00F14 may continue in the next packet: that packet is
                // posted and the flag set, and a following packet that neither contains F00F14 nor
                // starts with 9999 or 9099 is posted as the continuation.
                String value2 = StringUtils.bytesToHexString(value);
                if (isLastF00F14 && !value2.contains("F00F14") && !value2.startsWith("9999") && !value2.startsWith("9099")) {
                    EventBus.getDefault().post(new BusEvent("Wifi","" + value2));
                }
                if (value2.contains("F00F14")) {
                    isLastF00F14 = true;
                    EventBus.getDefault().post(new BusEvent("Wifi", value2));
                    Log.d("", value2);
                } else {
                    isLastF00F14 = false;
                }
            } else {
                // Packets under 20 bytes are not framed; they are posted only as an F00F14
                // continuation, after which the flag is reset.
                String value1 = StringUtils.bytesToHexString(value);
                if (isLastF00F14 && !value1.contains("F00F14") && !value1.startsWith("9999") && !value1.startsWith("9099")) {
                    EventBus.getDefault().post(new BusEvent("Wifi", "" + value1));
                    isLastF00F14 = false;
                }
            }

            // Routing happens only after setNotify; with isManagePiano set, the data goes to
            // bindHandler instead of the service's own queues.
            if (isNotify) {
                if (isManagePiano) {
                    if (bindHandler != null) {
                        Message message = Message.obtain();
                        if (isBinder) {
                            message.what = 6;
                            // Bound mode sends the payload of the first frame (bytes 12 to 19), or
                            // the whole packet when it is shorter than one frame.
                            message.obj = value.length >= 20 ? subBytes(value, 12, 8) : value;
                            bindHandler.sendMessage(message);

                        } else {
                            // Otherwise only frames whose command field starts with F00F02 are
                            // forwarded, each as its 8-byte payload.
                            message.what = 5;
                            for (int i = 0; i < value.length / 20; i++) {
                                byte[] data = MyPianoService.subBytes(value, i * 20, 20);

                                String value1 = StringUtils.bytesToHexString(data);

                                if (value1.startsWith("9099")
                                        && value1.startsWith("F00F02", 24)) {
                                    message.obj = subBytes(data, 12, 8);
                                    bindHandler.sendMessage(message);
                                }
                            }
                        }

                    }
                } else {
                    if (value != null) {
                        if (isReceive) {
                            // During an upload the piano answers with single control bytes, so a
                            // short packet contributes just its first byte to the upload queue.
                            if (isUpdateRun && value.length < 20) {
                                upList.add(value[0]);

                            } else if (isUpdateRun2 && value.length < 20) {
                                upList2.add(value[0]);
                            } else {
                                // In query mode the 8-byte payloads of 9099 frames are appended to
                                // original, but not while either upload is running.
                                for (int i = 0; i < value.length / 20; i++) {
                                    byte[] data = MyPianoService.subBytes(value, i * 20, 20);

                                    String value1 = StringUtils.bytesToHexString(data);
                                    if (value1.startsWith("9099")) {
                                        if (!isUpdateRun && !isUpdateRun2) {
                                            synchronized (original) {
                                                for (byte temp : subBytes(data, 12, 8)) {
                                                    original.add(temp);
                                                }
                                            }

                                        }
                                    }
                                }
                            }

                            Log.e("PianoCALL", "original size" + original.size());


                        }
                        // 获取数据服务
                        else {// 录制服务
                            // The first recording packet fixes the time offset: type "midi" uses a
                            // fixed 2000 ms, other types use the gap since startRecoder, clamped
                            // at 0. Example: startRecoder at 10000 ms and first packet at 10350 ms
                            // give time = 350.
                            if (receive == 0) {
                                if ("midi".equals(type)) {
                                    time = 2 * 1000;
                                } else {
                                    firstMsgTime = System.currentTimeMillis();
                                    time = (int) (firstMsgTime - midiStartTime);
                                    if (time < 0)
                                        time = 0;

                                }
                                logStr += " " + "第一包midi数据记录时间 ;";
                            }
                            EventBus.getDefault().post(EventConstat.RECIVER_MIDI_MESSAGE);
                            for (int i = 0; i < value.length / 20; i++) {
                                byte[] data = MyPianoService.subBytes(value, i * 20, 20);

                                String value1 = StringUtils.bytesToHexString(data);
                                Log.e("", value1);
                                // Recorded events arrive in frames starting 8888; each payload is
                                // queued for the resolve thread, which is woken per frame, and
                                // receive counts frames.
                                if (value1.startsWith("8888")) {
                                    bytes.add(subBytes(data, 12, 8));
                                    midiResolveThread.startSolve();
                                    receive++;
                                }
                            }
                        }
                    } else {
                        Log.e("data", "valeu null");
                    }
                }
            }
        }
    };


    /**
     * Copies count bytes starting at begin into a new array; System.arraycopy throws
     * IndexOutOfBoundsException if begin+count exceeds src.length. Example: subBytes(frame, 12, 8)
     * returns bytes 12 to 19 of a 20-byte frame.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    /**
     * IPs already probed by autoConnectTeacherPiano, so each one is probed once; searchWifiDevices
     * clears the map, and the next search probes them again.
     */
    private HashMap<String, Object> wifidevice = new HashMap<>();

    public void connectDevice(MyDevice device) {
        pianoConnector.disWifiConnect();
        if (application.isConnectBLE()) {
            DisBLE();
        } else {
            String ip = device.getIp();
            if (TextUtils.isEmpty(ip)) {
                return;
            }
            if (!ip.equals("0.0.0.0"))
                pianoConnector.reConnectPiano(ip);
            if (null != myNetMidiDevice)
                myNetMidiDevice.setSendMode("wifi");
            application.setUseConnecttion("wifi");
        }
    }

    /**
     * Stores the callback that uiDeviceFound reports to, then starts a new search.
     */
    public void searchWifiDevices(HandDeviceCallBack searchCallback) {
        wifiSearchCallback = searchCallback;
        searchWifiDevices();
    }

    /**
     * 搜索
     */
    private void searchWifiDevices() {
        // The search broadcast is sent first; the map of probed IPs is cleared last, so results of
        // this search probe every device again.
        sendBroadcast(new Intent("action_phone"));
        pianoConnector.startSearchPiano();
        pianoConnector.sendSearchCmd();
        wifidevice.clear();
    }

    /**
     * 连接
     *
     * @param device
     * @param connCallback
     */
    public void connectDevice(MyDevice device, HandDeviceCallBack
            connCallback) {
        wifiConnCallback = connCallback;
        this.wifiDevice = device;
        connectDevice(device);
    }

    /**
     * 断开
     */
    public void disconnectDevice() {
        // Clears the app-wide and device send modes before closing the link, so writes stop going
        // to Wi-Fi.
        application.setUseConnecttion("null");
        myNetMidiDevice.setSendMode("null");
        pianoConnector.disWifiConnect();
    }

    /**
     * Opens a separate WifiWrapper to each newly seen IP, without touching the main connection. On
     * connect it sends two query packets from a background thread; the replies are parsed in
     * uiReader below, and once a value is stored under the device name the probe disconnects
     * itself.
     */
    private void autoConnectTeacherPiano(List<MyDevice> devices) {
        for (int i = 0; i < devices.size(); i++) {
            final MyDevice myDevice = devices.get(i);
            final String ip = myDevice.getIp();
            if (!wifidevice.containsKey(ip)) {
                wifidevice.put(ip, devices.get(i));
                final WifiWrapper tmpwrapper = new WifiWrapper();
                tmpwrapper.setUiCallbacks(new WifiWrapperUiCallbacks() {

                    @Override
                    public void uiDeviceFound(List<MyDevice> devices) {
                    }

                    @Override
                    public void uiDeviceConnected(String deviceName) {
                        try {
                            // Sending happens on its own thread so the connect callback returns at
                            // once.
                            new Thread() {
                                @Override
                                public void run() {
                                    tmpwrapper.sendForPlayMsgBuff(new byte[]{});
                                    tmpwrapper.sendForPlayMsgBuff(new byte[]{});
                                }
                            }.start();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void uiDeviceDisconnected(String deviceName) {
                        wifidevice.remove(deviceName);
                    }

                    @Override
                    public void uiSuccessfulWrite(byte[] value) {
                    }

                    @Override
                    public void uiReader(byte[] value) {
                        // Replies are read as 20-byte frames; offset 24 in the hex string is the
                        // command field (byte 12).
                        for (int i = 0; i < value.length / 20; i++) {
                            byte[] data = subBytes(value, i * 20, 20);

                            String value1 = StringUtils.bytesToHexString(data);
                            if (value1.substring(0, 4).equals("9099")
                                    && value1.substring(24, 30).equals("")) {
                                // Hex characters 30 to 31 are byte 15; a non-blank value is saved
                                // under the device name.
                                String substring = value1.substring(30, 32);
                                if (!TextUtils.isEmpty(substring.trim())) {
                                    SharedPreferencesUtils.saveString(""
                                            + myDevice.getName(), substring);
                                }
                                Log.e("", "" + ip + "" + substring);
                                if (!TextUtils.isEmpty(SharedPreferencesUtils
                                        .getString(myDevice.getName()))) {
                                    tmpwrapper.disWifiConnect();
                                }

                            } else if (value1.substring(0, 4).equals("9099")
                                    && value1.substring(24, 30).equals("")) {
                                // Hex characters 30 to 39 are bytes 15 to 19, converted to text
                                // and saved under the device name.
                                String lastProgramVersion = StringUtils
                                        .asciiToString(value1.substring(30, 40));
                                if (!TextUtils.isEmpty(lastProgramVersion
                                        .trim())) {
                                    SharedPreferencesUtils.saveString(myDevice
                                            .getName(), lastProgramVersion);
                                }
                                if (!TextUtils.isEmpty(SharedPreferencesUtils
                                        .getString("" + myDevice.getName()))) {
                                    tmpwrapper.disWifiConnect();
                                }
                            }
                        }
                    }

                });
                tmpwrapper.reConnectPiano(ip);

            }
        }
    }

    /**
     * Registers for the pad action and screen on/off; UnRegisterReceiver, called from onDestroy,
     * must undo it once.
     */
    public void initBroadCaster() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_pad");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(findBleReceiver, intentFilter);

    }

    public void UnRegisterReceiver() {
        unregisterReceiver(findBleReceiver);
    }

    private BroadcastReceiver findBleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("action_pad".equals(action)) {
                Log.e("src/main/test", "");
                pianoConnector.close();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (mMediaPlayer == null) {
                    // 屏幕关闭时循环播放静音音频
                    mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
                    mMediaPlayer.setLooping(true);
                }
                mMediaPlayer.start();
                MyApplication.newInstance().isScreenOff = true;
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                MyApplication.newInstance().isScreenOff = false;
            }
        }
    };


    private String getIp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            // Wi-Fi is switched on if it is off before the address is read.
            wifiManager.setWifiEnabled(true);
        }
        // 获取WifiInfo实例
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // 获得该设备的ip地址
        int ipAddress = wifiInfo.getIpAddress();
        // 将获取的int转为真正的ip地址
        String ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
        return ip;
    }

    public void setPianoCallBack(PianoCallBack pianoCallBack) {
        this.pianoCallBack = pianoCallBack;
    }


    /**
     * When true (and isNotify is set), incoming data goes to bindHandler instead of the service
     * queues; setUpdateRun, startRecoder and startUpMusic clear it.
     */
    private boolean isManagePiano = false;

    /**
     * Only the type "bind" selects bound mode (what 6); any other type selects what 5.
     */
    public void setBinder(boolean isManagePiano, String type) {
        if ("bind".equals(type)) {
            isBinder = true;
        } else {
            isBinder = false;
        }
        this.isManagePiano = isManagePiano;
    }

    public void setHandler(Handler handler) {
        bindHandler = handler;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Log.e(TAG, "");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "");
        return true;
    }

    /**
     * Called on the main thread by EventBus for posted strings; this event removes the playback
     * notification and leaves foreground state.
     */
    public void onEventMainThread(String message) {

        if (EventConstat.EVENT_PLAY_OR_RECORD_VIDEO_MIDI.equals(message)) {
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        handleCommandIntent(intent);

        // The service is starting, due to a call to startService()
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleCommandIntent(Intent intent) {
        // The system may restart the service with a null intent, which is ignored.
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        Random random = new Random();
        // Toggle uses the stored play state and index; previous and next get a fresh Random, used
        // only in random mode.
        if (ActionUtils.ACTION_PLAY_TOGGLE.equals(action)) {
            togglePlay(isPlaying, current);

        } else if (ActionUtils.ACTION_PLAY_PREVIOUS.equals(action)) {
            playPrevious(random);
        } else if (ActionUtils.ACTION_PLAY_NEXT.equals(action)) {
            playNext(random);
        }
    }

    /**
     * Channel ID used for both channel creation and the notification builder; they must match for
     * the notification to show on API 26+.
     */
    public static final String CHANNEL_ID = "carod_piano_channel";
    private static final int NOTIFY_MODE_NONE = 0;
    private static final int NOTIFY_MODE_FOREGROUND = 1;
    private static final int NOTIFY_MODE_BACKGROUND = 2;
    private NotificationManagerCompat mNotificationManager;
    private boolean isPlaying;
    private String musicName;
    private PowerManager.WakeLock wakeLock;
    private int musicTime;

    @Override
    public void onDestroy() {
        Log.e(TAG, "服务-Destroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        pianoConnector.close();
        UnRegisterReceiver();
        close();
    }


    /**
     * Stops the threads by clearing their run flags, so each ends after its current pass; BLE is
     * disconnected and closed only if it is connected.
     */
    public void close() {
        if (midiDownThread != null) {
            midiDownThread.stop();
        }
        if (mBleWrapper != null && mBleWrapper.isConnected()) {
            mBleWrapper.diconnect();
            mBleWrapper.close();
        }
        if (midiResolveThread != null)
            midiResolveThread.stopThread();
        if (receiveThread != null)
            receiveThread.close();
        if (upDataThread != null)
            upDataThread.close();
        if (musicThred != null)
            musicThred.close();
    }

    /**
     * Gives bound clients direct references to the service's sequencers, device, download thread
     * and connector.
     */
    public class MyBinder extends Binder {

        public Sequencer getPlaySequencer() {

            return playSequencer;
        }

        public Sequencer getRecordSequencer() {

            return recordSequencer;
        }

        public MyNetMidiDevice getMyNetMidiDevice() {

            return myNetMidiDevice;
        }

        public MidiDownThread getMidiDownThread() {

            return midiDownThread;
        }

        public WifiWrapper getPianoConnector() {
            return pianoConnector;
        }

        public String getLocalIp() {
            return localIp;
        }

        public MyPianoService getMyPianoService() {
            return MyPianoService.this;
        }
    }

    /**
     * Switches to recording: stopReceive makes incoming data flow into bytes, and the counters and
     * logs are reset. midiStartTime is stored so the first packet can measure its delay from it.
     * isManagePiano is cleared so data is not diverted to bindHandler.
     */
    public void startRecoder(String type) {
        if (isReceive) {
            stopReceive();
        }
        this.type = type;
        time = 0;
        receive = 0;
        midiResolveThread.resetInput();
        isManagePiano = false;
        lenth = 0;
        logStr = "";
        logStr += "";
        errorStr = "";
        saveStr = "";
        byteStr = "";
        midiByteStr = "";
        midiStartTime = System.currentTimeMillis();
    }

    /**
     * Returns to query mode and empties old replies; isOneSend true passes each F0 group to the
     * callback alone, false gathers groups until there are four.
     */
    public void startReceive(boolean isOneSend) {
        isReceive = true;
        this.isOneSend = isOneSend;
        callDates.clear();
        synchronized (original) {
            original.clear();
        }
        lenth = 0;
    }

    public void stopReceive() {
        isReceive = false;
    }

    /**
     * Recording type; "midi" makes the first-packet offset a fixed 2000 ms; also set by
     * setListType.
     */
    private String type = "";

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playtype) {
        playType = playtype;
    }

    /**
     * The flag is cleared even if BLE is not connected, which also stops Wi-Fi data from being
     * routed in uiReader.
     */
    public void closeNotify() {
        isNotify = false;
        if (null != mBleWrapper && mBleWrapper.isConnected()) {
            Log.e(TAG, "setNotification flase");
            mBleWrapper.setNotificationForCharacteristic(false);
        }
        logStr += "";
    }

    public void setNotify() {
        // BLE notifications are switched on only when they are not already marked on; the flag is
        // set even without a BLE link, so Wi-Fi data still routes.
        if (mBleWrapper != null && mBleWrapper.isConnected() && !isNotify) {
            mBleWrapper.setNotificationForCharacteristic(true);
        }
        isNotify = true;
        logStr += "";
    }

    /**
     * Resets receive so the next recording's first packet sets the offset again, then resolves
     * what was recorded.
     */
    public void stopRecoder(long stop) {
        receive = 0;
        startResolve(stop);
    }

    /**
     * Connects the resolve thread's transmitter to a new recordSequencer receiver if none is set,
     * then passes the stop position in ticks. stop is multiplied by 1000 to get microseconds, so
     * it is in milliseconds. Example: stop=5000 and 0.00096 ticks per microsecond give 5,000,000 ×
     * 0.00096 = 4800 ticks.
     */
    public void startResolve(long stop) {
        if (midiResolveThread.getRecordTransmitter() != null && midiResolveThread.getRecordTransmitter().getReceiver() == null) {
            try {
                midiResolveThread.getRecordTransmitter().setReceiver(recordSequencer.getNewReceiver());
                Log.e("saver", "startResolve receiver == null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("saver", "线程是否存活" + midiResolveThread.isAlive());
        midiResolveThread.postMessageEvent((long) ((stop * 1000.0f * recordSequencer
                .getTicksPerMicrosecond())));
    }

    /**
     * Drops bytes not yet parsed and raw bytes not yet split, leaving parsed messages in
     * msgBuffer.
     */
    public void stopResolve() {
        if (midiByte.size() > 0) {
            midiByte.clear();
        }
        if (bytes.size() > 0) {
            bytes.clear();
        }

    }

    /**
     * Clears every stage of the recording path, from raw packets to parsed messages and the
     * device's own buffer.
     */
    public void clearRecord() {
        if (bytes != null) {
            bytes.clear();
        }
        if (midiByte != null) {
            midiByte.clear();
        }
        if (msgBuffer != null) {
            msgBuffer.clear();
        }
        if (myNetMidiDevice != null) {
            myNetMidiDevice.clear();
        }
        logStr += "clearRecord ";
    }

    /**
     * Turns query-mode replies into callbacks: takes 8 bytes from original under its lock, reads
     * the first five, and passes groups whose status high nibble is F0 (system exclusive) to
     * pianoCallBack. The other three bytes are dropped. When original is empty it sleeps 100 ms
     * between checks.
     */
    class ReceiveThread extends Thread {
        private boolean isOpen = false;

        @Override
        public void run() {
            super.run();
            while (isOpen) {
                while (original.size() >= 8) {
                    if (original.size() >= 8) {
                        receivebuffer.clear();
                        synchronized (original) {
                            for (int i = 0; i < 8; i++) {
                                try {
                                    Log.e("PianoCALL", " receivebuffer.put" + i);
                                    receivebuffer.put(original.removeFirst());
                                } catch (Exception e) {
                                    Log.e("PianoCALL", " receivebuffer.put" + " error" + i);
                                }
                            }
                        }

                        receivebuffer.flip();
                        // After flip the limit is the number of bytes put; if a removeFirst
                        // failed, fewer than 8 are present and the group is skipped.
                        if (receivebuffer.limit() - receivebuffer.position() >= 8) {
                            int cmd;
                            int data0 = receivebuffer.get() & 0xff;
                            cmd = data0 & 0xf0;
                            int data1 = receivebuffer.get() & 0xff;
                            int data2 = receivebuffer.get() & 0xff;
                            int data3 = receivebuffer.get() & 0xff;
                            int data4 = receivebuffer.get() & 0xff;
                            if (cmd == 0xF0) {
                                int ages[] = {data0, data1, data2, data3, data4};
                                // One-at-a-time mode clears the list so the callback sees just
                                // this group.
                                if (isOneSend) {
                                    if (callDates != null && pianoCallBack != null) {
                                        callDates.clear();
                                        callDates.add(ages);
                                        pianoCallBack.CallMsg(callDates);
                                        Log.e("PianoCALL", "isOneSend cmd : " + cmd + "data0 : " + data0 + "data1 : " + data1 + "data2 :" + data2 + "data3 : " + data3);

                                    }
                                } else {
                                    // Batch mode fires the callback when the fourth group arrives;
                                    // later groups keep appending without firing again until
                                    // startReceive clears the list.
                                    callDates.add(ages);
                                    if (callDates.size() == 4 && pianoCallBack != null) {
                                        pianoCallBack.CallMsg(callDates);
                                    }
                                    Log.e("PianoCALL", "cmd : " + cmd + "data0 : " + data0 + "data1 : " + data1 + "data2 :" + data2 + "data3 : " + data3);

                                }
                            } else {
                                Log.e("PianoCALL", "cmd : " + cmd + "data0 : " + data0 + "data1 : " + data1 + "data2 :" + data2 + "data3 : " + data3);

                            }
                        }
                    }
                    Log.e(" ReceiveThread", "run" + original.size());

                }


                if (original.size() <= 0) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void open() {
            isOpen = true;
        }

        public void close() {
            isOpen = false;
        }
    }

    /**
     * Parses recorded bytes: waits on itself until isRecoder is set, splits the packets in bytes
     * into 8-byte records, turns them into messages in msgBuffer, then replays them into the
     * device and calls startRecord. Each record is status, data1, data2, one unused byte and a
     * 4-byte big-endian tick count. Example: 90 3C 64 00 00 00 01 E0 is note on, key 60, velocity
     * 100, tick 480.
     */
    class MidiResolveThread11 extends Thread {
        private boolean isOpen = false;

        @Override
        public void run() {
            super.run();
            while (isOpen) {
                synchronized (this) {
                    // Sleeps on this object's monitor; stratSolve sets isRecoder and calls
                    // notifyAll to wake it, and close() only clears isOpen.
                    while (!isRecoder && isOpen) {
                        try {
                            Log.e(TAG, "recoder for sleep ");
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.e(TAG, "recoder run " + toString() + " bytes size:" + bytes.size());
                while (bytes.size() > 0) {
                    logStr += "bytes ruan ;";
                    byte[] data = null;
                    try {
                        Log.e("saver", " before remove .");
                        data = bytes.poll();
                        if (data == null) {
                            Log.e("saver", " after remove: tmp is null");
                        } else {
                            Log.e("saver", " after remove:" + MD5Util.byteArrayToHexString(data));
                        }
                    } catch (Exception e) {
                        errorStr += "byte[] remove error";
                    }
                    if (data != null) {
                        Log.e("saver", "");
                        for (int i = 0; i < data.length; i++) {
                            // Bytes before the first note off, note on or control change status
                            // are dropped, so the 8-byte grouping starts on a status byte.
                            if (midiByte.size() == 0) {
                                // 只从 note off / note on / control change 开始缓存
                                int cmd = data[i] & 0xff & 0xf0;
                                if (cmd == 0x80 || cmd == 0x90 || cmd == 0xB0) {
                                    midiByte.add(data[i]);
                                }
                            } else {
                                midiByte.add(data[i]);
                                midiByteStr += (int) data[i] + ":";
                            }
                        }
                        Log.e("saver", "" + midiByte.size());
                    }
                }
                Log.e("saver", "midiByte 前");
                while (midiByte.size() > 0) {
                    logStr += "midiByte ruan ;";
                    // A partial record of fewer than 8 bytes stays in midiByte and is completed by
                    // the next packet.
                    if (midiByte.size() < 8) {
                        Log.e("saver", "长度异常，抛掉:" + midiByte.size());
                        break;
                    }
                    buffer.clear();
                    synchronized (midiByte) {
                        for (int i = 0; i < 8; i++) {
                            try {
                                buffer.put(midiByte.removeFirst());
                            } catch (Exception e) {
                                errorStr += "midibyte remove error";
                            }
                        }
                    }
                    Log.e("saver", "buffer position:" + buffer.position());
                    buffer.flip();
                    if (buffer.limit() - buffer.position() >= 8) {
                        int data0 = buffer.get() & 0xff;
                        int cmd = data0 & 0xf0;
                        int data1 = buffer.get() & 0xff;
                        int data2 = buffer.get() & 0xff;
                        buffer.get();
                        int ticks = buffer.getInt();
                        Log.e("saver", "cmd:" + cmd);
                        // A tick of 0 becomes 1.
                        if (ticks == 0) {
                            ticks = 1;
                        }
                        // Records whose status is not note off, note on or control change are
                        // logged and skipped.
                        if (cmd != 0x80 && cmd != 0x90 && cmd != 0xB0) {
                            errorStr += "save error:cmd" + cmd + "data0" + data0 + "data1" + data1
                                    + "data2" + data2 + "ticks" + ticks + ";";
                            continue;
                        }
                        saveStr += "" + cmd + "data0" + data0 + "data1" + data1
                                + "data2" + data2 + "ticks" + ticks + ";";
                        MyNetMessage message;
                        try {
                            Log.e("saver", "转换为Message后，还剩:" + midiByte.size());
                            message = new MyNetMessage(new ShortMessage(data0, 0, data1, data2), ticks, 0);
                        } catch (InvalidMidiDataException e) {
                            e.printStackTrace();
                            message = null;
                        }
                        try {
                            msgBuffer.quckAdd(message);
                            Log.e("saver", "转换为成功，队列大小：" + msgBuffer.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.e("saver", "");
                logStr += " msgBuffer.size()" + msgBuffer.size() + " ;";
                // The device buffer is cleared before this pass's messages are fed into it in
                // order.
                myNetMidiDevice.clear();
                Log.e("saver", "解析队列 msgBuffer size:" + msgBuffer.size());
                while (msgBuffer.size() > 0) {
                    logStr += "msgBuffer.size() ;";
                    try {
                        myNetMidiDevice.bufferReceivedNetMsg(msgBuffer.quckOut());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Once the buffer is drained the device starts recording and isRecoder is cleared,
                // so the next loop waits again.
                if (msgBuffer.size() <= 0) {
                    logStr += "处理线程自动停止, myNetMidiDevice.startRecord(); ;msgBuffer.size()"
                            + msgBuffer.size() + " ;";
                    myNetMidiDevice.startRecord();
                    isRecoder = false;
                }
            }
        }

        /**
         * Does nothing while a pass is active; otherwise it sets the flag before notifying, so the
         * waiting loop sees it and runs.
         */
        private void stratSolve() {
            Log.e("save", "stratSolve isRecoder" + isRecoder);
            if (isRecoder) {
                return;
            }
            Log.e("save", "stratSolve notifyAll");
            logStr += "";
            isRecoder = true;
            synchronized (this) {
                notifyAll();
            }
        }

        private void stopSove() {
            isRecoder = false;
            logStr += "";
        }

        public void open() {
            isOpen = true;
            logStr += "开启处理线程 ;";
        }

        private void close() {
            isOpen = false;
            logStr += "";
        }
    }

    /**
     * Sends a file to the piano in acknowledged blocks, driven by single reply bytes in upList.
     * The first 'C' sends a header built from the file. Each 0x06 (logged as ack) sends the next
     * 1027-byte block from readSize, then, once the file is sent, a single 0x04 byte, then a
     * closing block, then clears isUpdateRun. A repeated 'C' resends the last block; 0x18 ends the
     * transfer and 0x15 is logged as nak. Any exception ends the thread for good.
     */
    class UpDataThread extends Thread {
        private boolean isOpen = false;
        private boolean isSendHeader;
        private boolean isShouldSend;
        private boolean isFirstData;
        private boolean isEOT;
        private boolean isLastData;
        private byte[] oldData;
        private int readSize = 0;
        private long fileSize;
        private String runType;
        private int sendNum;
        private int countC = 0;

        @Override
        public void run() {
            super.run();
            while (isOpen) {
                synchronized (upList) {
                    while (upList.size() > 0) {
                        try {
                            byte value = upList.removeFirst();
                            int value1 = value & 0xff;
                            switch (value1) {
                                case 0x06:
                                    // Each accepted reply tells the BLE wrapper an update is in
                                    // progress.
                                    mBleWrapper.setisUpdate(true);
                                    Log.e("PianoCALL", "ack managereadSize" + readSize + "fileSize" + fileSize + "sendNum" + sendNum);
                                    countC = 0;
                                    // Blocks are sent only after the header went out; sendNum
                                    // counts acks and is passed to PrepareDate.
                                    if (isShouldSend) {
                                        sendNum++;
                                        String path2;
                                        if (pName.startsWith(FileUtil.getSDPath()) || pName.startsWith(MyApplication.newInstance().getAppPathDir())) {
                                            path2 = pName;
                                        } else {
                                            path2 = FileUtil.getFile("mid") + "/" + pName;
                                        }
                                        File file = new File(path2);
                                        FileInputStream inputStream = null;
                                        try {
                                            inputStream = new FileInputStream(file);
                                            // The file size is read again on every ack; if the
                                            // file cannot be opened, fileSize keeps its last
                                            // value.
                                            fileSize = (int) inputStream.getChannel().size();
                                            inputStream.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (inputStream != null) {
                                                try {
                                                    inputStream.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        Ymode bo = new Ymode();
                                        if (fileSize != 0) {
                                            //首包数据
                                            if (!isFirstData && readSize == 0) {
                                                isFirstData = true;
                                                byte[] data = new byte[1027];
                                                int ref = (int) bo
                                                        .PrepareDate(path2, data,
                                                                (int) fileSize, readSize,
                                                                sendNum);
                                                readSize += ref;
                                                sendMSG(bo, data);
                                                oldData = data;
                                                if (upHandler != null) {
                                                    Message message = Message.obtain();
                                                    message.what = 2;
                                                    message.arg1 = readSize;
                                                    message.arg2 = (int) fileSize;
                                                    upHandler.sendMessage(message);
                                                }

                                                runType = "first";
                                            }
                                            //后续数据，发完后发送结束标志和最后一包
                                            else if (readSize > 0) {
                                                // Example: if each block consumes 1024 bytes, a
                                                // 2500-byte file is sent over three acks (readSize
                                                // 1024, 2048, 3072 ≥ 2500); the fourth ack writes
                                                // 0x04, the fifth sends the closing block and the
                                                // sixth clears isUpdateRun.
                                                if (readSize < fileSize) {
                                                    byte[] data = new byte[1027];
                                                    int ref = (int) bo
                                                            .PrepareDate(path2, data,
                                                                    (int) fileSize, readSize,
                                                                    sendNum);
                                                    readSize += ref;
                                                    sendMSG(bo, data);
                                                    oldData = data;
                                                    runType = "other";
                                                    if (upHandler != null) {
                                                        Message message = Message.obtain();
                                                        message.what = 2;
                                                        message.arg1 = readSize;
                                                        message.arg2 = (int) fileSize;
                                                        upHandler.sendMessage(message);

                                                    }
                                                } else if (!isEOT) {
                                                    isEOT = true;
                                                    myNetMidiDevice.write((byte) 0x04);

                                                    runType = "";
                                                    Log.e("PianoUpdate", "");
                                                } else if (!isLastData) {
                                                    isLastData = true;
                                                    byte[] last = bo.PrepareLast();
                                                    sendMSG(bo, last);
                                                    runType = "last";
                                                    Log.e("PianoUpdate", "last data");
                                                    if (upHandler != null) {
                                                        Message message = Message.obtain();
                                                        message.what = 10;
                                                        message.arg1 = readSize;
                                                        message.arg2 = (int) fileSize;
                                                        upHandler.sendMessage(message);

                                                    }
                                                } else {
                                                    isUpdateRun = false;

                                                }
                                            }
                                        } else {
                                            Log.e("PianoUpdate", "error file size =0");
                                        }
                                    }
                                    break;
                                case 0x18:
                                    mBleWrapper.setisUpdate(false);
                                    if (upHandler != null) {
                                        Message message = Message.obtain();
                                        message.what = 11;
                                        upHandler.sendMessage(message);
                                    }

                                    break;

                                case 0x15:
                                    mBleWrapper.setisUpdate(false);
                                    Log.e("PianoUpdate", "error nak");
                                    break;
                                case 'C':
                                    mBleWrapper.setisUpdate(true);
                                    // The first 'C' only sets the flag and goes on to send the
                                    // header. Later 'C's resend oldData, but the header is not
                                    // stored there, so until the first data block goes out a
                                    // repeated 'C' sends the header again.
                                    if (!isSendHeader) {
                                        isSendHeader = true;
                                    } else {
                                        Log.e("PianoUpdate", "oldData");
                                        if (oldData != null) {
                                            Ymode preHead3 = new Ymode();
                                            sendMSG(preHead3, oldData);
                                            break;
                                        }
                                    }
                                    String path1;
                                    if (pName.startsWith(FileUtil.getSDPath()) || pName.startsWith(MyApplication.newInstance().getAppPathDir())) {
                                        path1 = pName;
                                    } else {
                                        path1 = FileUtil.getFile("mid") + "/" + pName;
                                    }
                                    File file = new File(path1);
                                    if (file.exists()) {
                                        Ymode preHead1 = new Ymode();
                                        byte[] data = preHead1.PrepareHeader(path1);
                                        sendMSG(preHead1, data);
                                        runType = "header";
                                        isShouldSend = true;
                                    } else {
                                        Log.e("PianoUpdate", "file null" + pName);
                                    }
                                    break;
                                default:
                                    break;

                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
                if (upList.size() <= 0) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Writes the block, then a CRC computed over everything after its first 3 bytes, high byte
         * first. Example: a 1027-byte block is followed by the CRC of its last 1024 bytes.
         */
        public void sendMSG(Ymode bo, byte[] data) {
            myNetMidiDevice.write(data);
            byte[] checkdate = new byte[data.length - 3];
            for (int i = 0; i < checkdate.length; i++) {
                checkdate[i] = data[i + 3];
            }
            int cal = bo.GetCRC(checkdate, checkdate.length);
            Log.e("date", "" + cal);
            myNetMidiDevice.write((byte) (cal >> 8));
            myNetMidiDevice.write((byte) (cal & 0xff));
        }

        public void open() {
            isOpen = true;
        }

        public void close() {
            isOpen = false;
        }

        /**
         * Resets the upload state so the next transfer starts from the header; setUpdateRun calls
         * it.
         */
        public void clear() {
            fileSize = 0;
            sendNum = 0;
            readSize = 0;
            if (isSendHeader) {
                isSendHeader = false;
            }
            if (isShouldSend) {
                isShouldSend = false;
            }
            if (isFirstData) {
                isFirstData = false;
            }
            if (isEOT) {
                isEOT = false;
            }
            if (isLastData) {
                isLastData = false;
            }
            if (oldData != null) {
                oldData = null;

            }
        }
    }


    /**
     * Reply bytes for the song upload, drained by UpDataMusicThred; startUpdate and close() clear
     * it.
     */
    private LinkedList<Byte> upList2 = new LinkedList<>();

    /**
     * Uploads the 7-byte events in allMusicList with the same exchange as UpDataThread, reporting
     * to its own handler. The header is built from musicName and the list and is kept in oldData,
     * so a repeated 'C' resends it. Acks send data blocks while events remain or readSize <
     * fileSize, then the single 0x04 byte, then the closing block, then clear isUpdateRun2.
     * Messages: 8 header sent, 9 progress, 10 closing block, 11 cancelled. An exception ends the
     * thread.
     */
    class UpDataMusicThred extends Thread {
        private boolean isOpen = false;
        private boolean isSendHeader;
        private boolean isShouldSend;
        private boolean isEOT;
        private boolean isLastData;
        private byte[] oldData;
        private int sendNum = 0;
        private int readSize = 0;
        private int fileSize = 0;
        private Handler handler;
        Ymode bo;

        @Override
        public void run() {
            super.run();
            while (isOpen) {
                synchronized (upList2) {
                    while (upList2.size() > 0) {
                        try {
                            byte value = upList2.removeFirst();
                            int value1 = value & 0xff;
                            switch (value1) {
                                case 0x06:
                                    mBleWrapper.setisUpdate(true);
                                    if (isShouldSend) {
                                        sendNum++;
                                        if (allMusicList.size() != 0 || readSize < fileSize) {
                                            byte[] data = new byte[1027];
                                            int ref = (int) bo
                                                    .PrepareMusicDate(data, allMusicList,
                                                            sendNum);
                                            readSize += ref;
                                            sendMSG(bo, data);
                                            oldData = data;
                                            if (handler != null) {
                                                Message message = Message.obtain();
                                                message.what = 9;
                                                message.arg1 = readSize;
                                                message.arg2 = fileSize;
                                                handler.sendMessage(message);
                                            }
                                        } else if (!isEOT) {
                                            isEOT = true;
                                            myNetMidiDevice.write((byte) 0x04);
                                            Log.e("PianoUpdate", "");
                                        } else if (!isLastData) {
                                            isLastData = true;
                                            byte[] last = bo.PrepareLast();
                                            sendMSG(bo, last);
                                            Log.e("PianoUpdate", "last data");
                                            if (handler != null) {
                                                Message message = Message.obtain();
                                                message.what = 10;
                                                message.arg1 = readSize;
                                                message.arg2 = fileSize;
                                                handler.sendMessage(message);
                                            }
                                        } else {
                                            isUpdateRun2 = false;

                                        }
                                    }
                                    break;
                                case 0x18:
                                    mBleWrapper.setisUpdate(false);
                                    // A 0x18 reply closes this thread: its state is reset, upList2
                                    // is emptied and the loop ends after this pass.
                                    musicThred.close();
                                    if (handler != null) {
                                        Message message = Message.obtain();
                                        message.what = 11;
                                        handler.sendMessage(message);
                                    }
                                    break;


                                case 0x43:

                                        mBleWrapper.setisUpdate(true);
                                    if (!isSendHeader) {
                                        isSendHeader = true;
                                        bo = new Ymode();
                                        if (TextUtils.isEmpty(musicName)) {
                                            musicName = "music";
                                        }
                                        byte[] data = bo.PrepareMusicHeader(musicName,allMusicList);
                                        // fileSize is the event count times 7 bytes. Example: 4000
                                        // events give 28000.
                                        fileSize = allMusicList.size() * 7;
                                        oldData = data;
                                        sendMSG(bo, data);
                                        isShouldSend = true;
                                        if (handler != null) {
                                            Message message = Message.obtain();
                                            message.what = 8;
                                            handler.sendMessage(message);
                                        }
                                    } else {
                                        if (oldData != null) {
                                            sendMSG(bo, oldData);
                                        }
                                    }

                                    break;
                                default:
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            }
        }

        public void sendMSG(Ymode bo, byte[] data) {
            myNetMidiDevice.write(data);
            byte[] checkdate = new byte[data.length - 3];
            for (int i = 0; i < checkdate.length; i++) {
                checkdate[i] = data[i + 3];
            }
            int cal = bo.GetCRC(checkdate, checkdate.length);
            Log.e("date", "" + cal);
            myNetMidiDevice.write((byte) (cal >> 8));
            myNetMidiDevice.write((byte) (cal & 0xff));
        }

        /**
         * Resets the transfer state so a new run starts from the header.
         */
        public void open() {
            isOpen = true;
            isSendHeader =false;
             isShouldSend=false;
             isEOT=false;
             isLastData=false;
             oldData = null;
             sendNum = 0;
             readSize = 0;
             fileSize = 0;
             bo=null;
        }

        public void close() {
            isOpen = false;
            isSendHeader =false;
            isShouldSend=false;
            isEOT=false;
            isLastData=false;
            oldData = null;
            sendNum = 0;
            readSize = 0;
            fileSize = 0;
            bo=null;
            upList2.clear();
        }

        /**
         * Puts a 'C' into the queue itself, so the header is sent at once without waiting for the
         * piano to request it.
         */
        public void startUpdate(Handler handler) {
            this.handler = handler;
            upList2.clear();
            upList2.add((byte) (0x43));
        }
    }

    public void setIsSeek() {
        isSeek = true;
    }

    /**
     * Has an effect only after refreshPlayingTrack has created the thread; it sets the flags that
     * route short replies into upList2.
     */
    public void startUpMusic(Handler handler) {
        if (musicThred != null) {
            isUpdateRun2 = true;
            isManagePiano = false;
            isReceive = true;
            musicThred.startUpdate(handler);

        }
    }

    public void stopUpMusic() {
        if (musicThred != null) {
            isUpdateRun2 = false;
            musicThred.close();
        }

    }

    /**
     * Converts ticks to microseconds for the current tempo. PPQ: BPM/60 × resolution / 1e6;
     * example 120 BPM and 480 ticks per quarter give 0.00096. SMPTE: frames per second × ticks per
     * frame / 1e6; 25 × 40 gives 0.001.
     */
    public double getTicksPerMicrosecond(Sequence sequence) {
        if (sequence.getDivisionType() == Sequence.PPQ) {
            return (tempoInBPM / 60.0) * sequence.getResolution() / 1000000.0;
        } else {
            return (sequence.getDivisionType() * sequence.getResolution())
                    / 1000000.0f;
        }
    }

    /**
     * 处理速度更改
     *
     * @param message MetaMessage
     * @return 成功返回true
     */
    private boolean processTempoChange(MetaMessage message) {
        boolean hasChange = false;
        if (message.getLength() == 6 && message.getStatus() == 0xFF) {
            byte[] data = message.getMessage();
            if (data != null && (data[1] & 0xFF) == 0x51 && data[2] == 0x03) {
                int tempoMPQ = ((data[5] & 0xff) | ((data[4] & 0xff) << 8))
                        | ((data[3] & 0xff) << 16);
                tempoInBPM = 60000000.0f / tempoMPQ;
                hasChange = true;
            }

        }

        return hasChange;
    }

    private boolean isSeek = false;

    /**
     * Converts a sequence into 7-byte upload records and starts a new upload thread when the
     * result fits. Tracks are merged into one, tempo events update tempoInBPM as they occur, and
     * each short message is stored as its bytes padded to 3 plus a 4-byte big-endian time.
     * Callbacks: playMsg(0) when no events are found, playMsg(1) when the song is too large,
     * playStart when upload can begin.
     */
    public void refreshPlayingTrack(Sequence sequence, boolean isNewDev) {
        // A running upload is stopped and its queue cleared before the list is rebuilt.
        if (musicThred != null)
            musicThred.close();
        allMusicList.clear();
        tickPosition = 0;
        totalTime = 0.0;
        if (sequence.getTracks().length > 0) {
            try {
                Track trackSequence = Track.TrackUtils
                        .mergeSequenceToTrack(sequence);
                Track.TrackUtils.findMinMaxVelocity(trackSequence);
                for (int i = 0; i < trackSequence.size(); i++) {
                    MidiEvent tmpMidiEvent = trackSequence.get(i);
                    MidiMessage tmpMrssageObj = tmpMidiEvent.getMessage();
                    if (tmpMrssageObj instanceof MetaMessage) {
                        processTempoChange((MetaMessage) tmpMrssageObj);
                    }
                    else if (tmpMrssageObj.getLength() <= 3) { // 一个事件 7 字节：消息 3 + 时间 4，更长的 (系统独占) 不上传
                        // The tick gap is turned into microseconds and divided by 1000, so the
                        // running total is in milliseconds. Example: 480 ticks at 0.00096 ticks
                        // per microsecond is 500000 µs, so 500 ms.
                        double tmpTimeInSec = (1.0 / getTicksPerMicrosecond(sequence)
                                * (tmpMidiEvent.getTick() - tickPosition) / 1000 / 1.0);
                        totalTime += tmpTimeInSec;
                        tickPosition = tmpMidiEvent.getTick();
                        int reversePadding = 3 - tmpMrssageObj.getLength();
                        ByteBuffer tmpBuffer = ByteBuffer.allocate(7);
                        tmpBuffer.clear();
                        tmpBuffer.put(tmpMrssageObj.getMessage());
                        while (reversePadding > 0) {
                            tmpBuffer.put((byte) 0x00);
                            reversePadding--;
                        }
                        // Stored time is the cumulative total in 5 ms units, rounded. Example: 500
                        // ms gives 100; 502.6 ms gives 101.
                        int delay = (int) (totalTime / 5 + 0.5);
                        tmpBuffer.putInt(delay);
                        tmpBuffer.flip();
                        allMusicList.add(tmpBuffer.array());
                    }
                }
            } catch (Exception e) {
            }
            if (allMusicList.size() == 0) {
                if (callBack != null) {
                    callBack.playMsg(0);
                }
                return;
            }

            // Size limit: 65536 bytes for new devices, 30000 otherwise. Example: 5000 events give
            // 35000 bytes, which fit only a new device.
            if (allMusicList.size() * 7 < (isNewDev ? 65536 : 30000)) {
                musicThred = new UpDataMusicThred();
                musicThred.open();
                musicThred.start();
                if (callBack != null) {
                    callBack.playStart();
                }

            } else {
                if (callBack != null) {
                    callBack.playMsg(1);
                }

            }
        }

    }

    private long tickPosition;
    private double totalTime;

    /**
     * Downloads the song on a new download thread, then parses it and prepares the upload; the
     * thread is stopped after success or failure.
     */
    public void playMidiNet(final SelectionData selectionData, final boolean isNewDev) {
        musicName = selectionData.getWorksName();
        midiDownThread2 = new MidiDownThread();
        midiDownThread2.open();
        midiDownThread2.setCallBack(new MidiDownThread.onDownComplete() {
            @Override
            public void onSuccess(InputStream inputStream) {
                playMidi2(inputStream, isNewDev);
                midiDownThread2.stop();
            }

            @Override
            public void onFail() {
                midiDownThread2.stop();
            }
        });
        midiDownThread2.setPath(selectionData.getMidiPath());
        midiDownThread2.start();
    }
    /**
     * Same as playMidiNet for a local file, read synchronously on the calling thread.
     */
    public void playMidiFile2(final SelectionData selectionData, final boolean isNewDev) {
        try {
            musicName = selectionData.getWorksName();
            FileInputStream fis = new FileInputStream(new File(selectionData.getMidiPath()));
            Sequence sequence = MidiSystem.getSequence(fis);
            fis.close();
            refreshPlayingTrack(sequence, isNewDev);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same index: resumes a paused sequencer, otherwise reloads the song. New index: stops a
     * running song before loading the new one. The notification is refreshed in every case where
     * the sequencer exists.
     */
    public void playMidiStart(int current,String playType) {
        Log.e("aaa", "playMidiStart:" + current);

        if (playSequencer == null) {
            Log.e("ERROR", "mySequencer==null");
            return;
        } else if (this.current == current) {
            if (playSequencer.isRunning() && playSequencer.isPause)// 如果没有结束，还是暂停状态，就重新开始
            {
                playSequencer.restart();
                Log.e("ERROR", "restart");
            } else {
                playMidiinit(this.current,playType);
                broadcastUpdatePlay(ActionUtils.ACTION_PLAY_START, this.current);
            }
        } else {
            this.current = current;
            if (playSequencer.isRunning)// 如果没有结束，就先结束
            {
                playMidiStop();
            }
            playMidiinit(this.current,playType);
            broadcastUpdatePlay(ActionUtils.ACTION_PLAY_START, this.current);
        }
        isPlaying = true;
        updateNotification();
    }

    /**
     * Source of the song: "网络", "" or "work" download it, "本地" reads a local file.
     */
    private String playType = "";

    /**
     * Example: current 0 in mode 0 becomes -1 and wraps to the last index. Stop and restart run on
     * a new thread, so the broadcast is sent before the new song starts.
     */
    public void playPrevious(Random random) {
        if (playMode == 0) {
            current--;
        } else if (playMode == 1) {
            current--;
        } else if (playMode == 2) {
            current = random.nextInt(getList().size());
        }

        if (current < 0 && getList() != null && getList().size() > 0) {
            current = getList().size() - 1;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e("aaa", "切换播放开始");
                playMidiStop();
                playMidiStart(current,playType);
                Log.e("aaa", "");
            }
        }.start();

        sendBroadcast(new Intent(ActionUtils.ACTION_PLAY_PREVIOUS));
    }

    /**
     * Moving past the last index wraps to 0; the switch runs on a new thread, as in playPrevious.
     */
    public void playNext(Random random) {

        if (playMode == 0) {
            current++;
        } else if (playMode == 1) {
            current++;
        } else if (playMode == 2) {
            current = random.nextInt(getList().size());
        }
        if (current < getList().size()) {
            Log.e("Playmidi", "next click");

        } else {
            current = 0;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e("aaa", "切换播放开始");
                playMidiStop();
                playMidiStart(current,playType);
                Log.e("aaa", "");
            }
        }.start();

        sendBroadcast(new Intent(ActionUtils.ACTION_PLAY_NEXT));
    }

    /**
     * Starts on a background thread, since starting may download or read a file; pausing runs on
     * the calling thread.
     */
    public void togglePlay(boolean isPlaying, int current) {
        if (!isPlaying) {
            if (playSequencer == null) {
                Log.e("ERROR", "mySequencer==null");
                return;
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    Log.e("aaa", "");
                    playMidiStart(current,playType);
                    Log.e("aaa", "");

                }
            }.start();
        } else {
            Log.e("Play", "Pause");
            playMidiPause();
        }
    }

    public void playMidiStop() {
        if (playSequencer != null && playSequencer.isRunning) {
            playSequencer.stop();
            broadcastUpdatePlay(ActionUtils.ACTION_PLAY_STOP, current);
        }
        isPlaying = false;
        updateNotification();
    }

    public void playMidiPause() {
        if (playSequencer != null) {
            playSequencer.pause();
            broadcastUpdatePlay(ActionUtils.ACTION_PLAY_PAUSE, current);
        } else {
            Log.e("Pause", "in Pause");
        }
        isPlaying = false;
        updateNotification();
    }

    /**
     * The service hash is used as the ID, so each call replaces the same notification; with no
     * song selected (current < 0) nothing is shown.
     */
    public void updateNotification() {
        final int notificationId = hashCode();
        if (current < 0) {
            return;
        }
        startForeground(notificationId, buildNotification());
    }

    private Notification buildNotification() {
        // Requires current to be a valid index in the playlist.
        final String albumName = getList().get(current).getWorksName();
        final String songName = getList().get(current).getAuthorName();

        String text = TextUtils.isEmpty(songName) ? "unknown" : songName;
        if (!TextUtils.isEmpty(albumName)) {
            text += " - " + albumName;
        }

        final int playButtonResId = isPlaying
                ? R.drawable.pause : R.drawable.play_small;

        Bitmap coverBitmap = null;
        String coverUrl = getList().get(current).getCoverMin();
        // Cover images load synchronously, so this runs on the calling thread and waits for the
        // image.
        coverBitmap =  ImageLoader.getInstance().loadImageSync(coverUrl);
        if (coverBitmap == null) {
            coverBitmap =  ImageLoader.getInstance().loadImageSync("drawable://2131558490");
        }
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                .setLargeIcon(coverBitmap)
                .setContentIntent(buildContentIntent())
                .setContentTitle(albumName)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setProgress(100, 50, true)
                .addAction(R.drawable.play_last, "",
                        retrievePlaybackAction(ActionUtils.ACTION_PLAY_PREVIOUS))
                .addAction(playButtonResId, "",
                        retrievePlaybackAction(ActionUtils.ACTION_PLAY_TOGGLE))
                .addAction(R.drawable.play_next, "",
                        retrievePlaybackAction(ActionUtils.ACTION_PLAY_NEXT));
        builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(0, 1, 2));
        // The notification color comes from the cover's vibrant swatch, with black as the
        // fallback.
        if (coverBitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Palette palette = Palette.from(coverBitmap).generate();
            int backgroundColor = palette.getVibrantColor(Color.parseColor("#000000"));
            builder.setColor(backgroundColor);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setColorized(true);
        }

        return builder.build();
    }

    /**
     * Tapping the notification reopens the last activity the app tracked, or MainActivity when
     * there is none.
     */
    private PendingIntent buildContentIntent() {
        Activity a = MyApplication.newInstance().getFinalActivity();
        Class goClass;
        if (a != null) {
            goClass = a.getClass();
        } else {
            goClass = MainActivity.class;
        }
        final Intent intent = new Intent(getApplicationContext(), goClass);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(MyPianoService.this, 5, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Each button targets this service with its own action; the shared request code is fine
     * because intents with different actions give separate PendingIntents.
     */
    private final PendingIntent retrievePlaybackAction(final String action) {
        final ComponentName serviceName = new ComponentName(this, MyPianoService.class);
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Channels exist from API 26; low importance keeps the playback notification silent.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void playMidiinit(int current,String playType) {
        Log.e("service", "paly:midi size" + list.size());
        // Out-of-range or empty playlists are ignored.
        if (list.size() == 0 || list.size() <= current || current < 0) {
            Log.e("list", "null");
            return;
        }
        String path = list.get(current).getMidiPath();
        Log.e("plya", "url" + path);

        // Network songs go through the shared download thread and are recorded in playSave; local
        // paths are played directly.
        if ("网络".equals(playType) || "".equals(playType) || "work".equals(playType)) {
            midiDownThread.setCallBack(onDownComplete);
            midiDownThread.setPath(path);
            midiDownThread.start();
            playSave.addData(list.get(current));
        } else if ("本地".equals(playType)) {

            playMidiFile(path);
        }

    }

    /**
     * Loads and plays a local file; the handler lets the sequencer report to handler case 2.
     */
    private void playMidiFile(String path) {
        try {
            FileInputStream fis = new FileInputStream(new File(path));
            Sequence sequence = MidiSystem.getSequence(fis);
            fis.close();
            playSequencer.setSequence(sequence);
            playSequencer.setHandler(handler);
            playSequencer.start();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a downloaded stream and prepares it for upload instead of local playback.
     */
    private void playMidi2(InputStream inputStream, boolean isNewDev) {
        try {
            Sequence sequence = MidiSystem.getSequence(inputStream);
            inputStream.close();
            refreshPlayingTrack(sequence, isNewDev);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a downloaded stream on playSequencer; called from onDownComplete.
     */
    private void playMidi(InputStream inputStream) {
        try {
            Sequence sequence = MidiSystem.getSequence(inputStream);
            inputStream.close();
            playSequencer.setSequence(sequence);
            playSequencer.setHandler(handler);
            playSequencer.start();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
    }

    public void setListType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Starts at 120 BPM, the MIDI default, and keeps the last tempo parsed by refreshPlayingTrack.
     */
    private double tempoInBPM = 120.0;

    private MidiDownThread.onDownComplete onDownComplete = new MidiDownThread.onDownComplete() {
        @Override
        public void onSuccess(InputStream inputStream) {
            if (inputStream != null) {
                playMidi(inputStream);
            } else {
                Log.e("Midi", "io null");
                return;
            }
        }

        @Override
        public void onFail() {

        }
    };
    /**
     * Runs on the thread that created the service and handles messages from the MIDI device and
     * the play sequencer. Case 2 moves to the next song by playMode, wrapping to 0, and plays a
     * local path directly or downloads an http one. Case 3 adds the message to the log and
     * broadcasts it with ACTION_Midi_COMPLETE.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (list == null) {
                        Log.e(TAG, "list null");
                        return;
                    }
                    if (list.size() == 0) {
                        Log.e(TAG, "list size 0");
                        return;
                    }
                    if (playMode == 0) {
                        current++;
                    } else if (playMode == 2) {
                        Random random = new Random();
                        current = random.nextInt(list.size());
                    }
                    if (current >= list.size() || current < 0) {
                        current = 0;
                    }
                    broadcastUpdatePlay(ActionUtils.ACTION_PLAY_UPDATA, current);
                    String midiPath = list.get(current)
                            .getMidiPath();
                    if (!TextUtils.isEmpty(midiPath) && !midiPath.startsWith("http")) {
                        playMidiFile(midiPath);
                    } else if (!TextUtils.isEmpty(midiPath)) {
                        midiDownThread.setPath(midiPath);
                        midiDownThread.start();
                    }
                    updateNotification();
                    break;
                case 3:
                    logStr += " " + msg.obj + " ";
                    broadcastUpdateMange(ActionUtils.ACTION_Midi_COMPLETE);

                    break;
            }
        }
    };

    /**
     * Reports the result of refreshPlayingTrack: playMsg(0) no events, playMsg(1) too large,
     * playStart upload ready.
     */
    public interface PlayCallBack {
        void playMsg(int type);

        void playStart();
    }

    public PlayCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(PlayCallBack callBack) {
        this.callBack = callBack;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * Index into list; -1 means no song is selected, which also suppresses the notification.
     */
    private int current = -1;
    private List<SelectionData> list = new ArrayList<>();
    /**
     * Upload records of 7 bytes each, built by refreshPlayingTrack.
     */
    private List<byte[]> allMusicList = new ArrayList<>();

    public List<SelectionData> getList() {
        return list;
    }

    /**
     * Copies the songs into the service's own list. A different list replaces the old one and
     * resets current to -1; an equal list changes nothing; a first list is appended and current is
     * kept.
     */
    public void setList(List<SelectionData> list) {
        Log.e(TAG, "datas" + list.size());
        if (this.list.size() != 0) {
            if (!this.list.equals(list)) {
                Log.e(TAG, "list" + this.list.size());
                this.list.clear();
                for (SelectionData model : list) {
                    this.list.add(model);
                }
                current = -1;
                Log.e("service", "play list " + " change");
            } else {
                Log.e("service", "play list " + " not change");
            }
        } else {
            for (SelectionData model : list) {
                this.list.add(model);
            }
            Log.e("service", "play list null" + " chang" + this.list.size());
        }
    }

    public BleWrapper mBleWrapper = null;
    private boolean mScanning = false;
    private List<BluetoothGattService> mBTServices = new ArrayList<>();
    private List<BluetoothGattCharacteristic> mCharacteristics = new ArrayList<>();
    private Handler mHandler = new Handler();

    /**
     * After the scan timeout it stops scanning, reports the devices found, then calls
     * connectDevice(null, false) to signal that the search is over.
     */
    Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (mBleWrapper == null)
                return;
            mBleWrapper.stopScanning();

            if (null != searchCallback) {
                searchCallback.seachedDevice(new ArrayList<>(mBlueMap.values()));
                searchCallback.connectDevice(null, false);
            }
        }
    };

    private void initBle() {
        mBleWrapper = new BleWrapper(this, bleWrapperUiCallbacks);
        mBleWrapper.initialize();
    }

    /**
     * Cancels a pending timeout first, so repeated scans do not stack timers.
     */
    private void addScanningTimeout() {
        mHandler.removeCallbacks(timeout);
        mHandler.postDelayed(timeout, SCANNING_TIMEOUT);
    }

    /**
     * The callback is stored even when the call returns early. If the device is already connected
     * it reports success at once; otherwise it drops any other link and waits 400 ms on the
     * calling thread before connecting. Readiness is reported later in onDeviceReady.
     */
    public void ConnectBLE(MyDevice device, HandDeviceCallBack connCallback) {
        this.connCallback = connCallback;
        if (device == null) {
            return;
        }
        if (mBleWrapper == null) {
            Log.e("mBleWrapper.initialize", "error");
            return;
        }
        StopScanBLE();
        if (null != searchCallback) {
            searchCallback.seachedDevice(new ArrayList<MyDevice>(mBlueMap.values()));
        }
        if (mBleWrapper.isConnected() && mConnectDevice != null &&
                mConnectDevice.getAddress().equals(device.getAddress())) {
            if (null != this.connCallback) {
                this.connCallback.connectDevice(device, true);
            }
            return;
        } else if (mBleWrapper.isConnected()) {
            mBleWrapper.diconnect();
        }
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String address = device.getAddress();
        mBleWrapper.connect(address);
    }

    public void DisBLE() {
        if (mBleWrapper == null)
            return;
        if (mBleWrapper.isConnected()) {
            mBleWrapper.diconnect();
        } else {
            Log.e("servce ", "is disconnected");
        }
    }

    public void StopScanBLE() {
        mScanning = false;
        mBleWrapper.stopScanning();
    }

    /**
     * Clears earlier results, starts the scan on a background thread, and arms the 8-second
     * timeout.
     */
    public void startScanble(HandDeviceCallBack searchCallback) {
        this.searchCallback = searchCallback;
        mBlueMap.clear();
        if (mBleWrapper == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                mBleWrapper.startScanning();
            }
        }.start();
        addScanningTimeout();
    }

    //蓝牙链接广播
    private void broadcastUpdate(final String action, final BluetoothDevice device) {
        if (device == null) {
            return;
        }
        final Intent intent = new Intent(action);
        intent.putExtra("address", device.getAddress());
        intent.putExtra("name", device.getName());
        sendBroadcast(intent);
    }

    //音乐操作状态广播
    private void broadcastUpdatePlay(final String action, int position) {
        final Intent intent = new Intent(action);
        intent.putExtra("current", position);
        sendBroadcast(intent);
    }

    //管理操作状态广播
    private void broadcastUpdateMange(final String action) {
        final Intent intent = new Intent(action);
        intent.putExtra("str", logStr);
        sendBroadcast(intent);
    }

    private HandDeviceCallBack wifiSearchCallback;//Wi-Fi搜索回调
    private BleWrapperUiCallbacks bleWrapperUiCallbacks = new BleWrapperUiCallbacks() {

        @Override
        public void onDeviceReady(BluetoothDevice device) {
            // Wi-Fi takes precedence: a BLE link that becomes ready while Wi-Fi is connected is
            // dropped at once.
            if (application.isConnectWifi) {
                DisBLE();
                return;
            }
            mConnectDevice = device;
            isConnectBLE = true;
            application.setConnectBLE(true);
            application.reSetConnect("");
            broadcastUpdate(ActionUtils.ACTION_CONNECT_DEVICE, device);
            DeviceConnectStatus deviceConnectStatus = new DeviceConnectStatus();
            String name = device.getName();
            // A device name of "null" is stored as empty; name and address are kept for later
            // reconnection and for the config reply in uiGotNotification.
            SharedPreferencesUtils.saveString("CONECTBLUEDEVICENAME", "null".equals(name) ? "" : name);
            SharedPreferencesUtils.saveString("CONECTBLUEDEVICEADDRES", device.getAddress());
            deviceConnectStatus.connectStatus = true;
            deviceConnectStatus.buleConnectStatus = true;
            EventBus.getDefault().postSticky(deviceConnectStatus);
            if (myNetMidiDevice != null) {
                myNetMidiDevice.setSendMode("");
                myNetMidiDevice.setBle(mBleWrapper);
            }
            try {
                // After a 50 ms pause the config query F0 0F 07 is sent; its reply is handled in
                // uiGotNotification.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x0f, (byte) 0x07);
        }

        @Override
        public void uiDeviceFound(final MyDevice device) {
            mBlueMap.put(device.getAddress(), device);
            if (null != searchCallback) {
                searchCallback.seachedDevice(new ArrayList<MyDevice>(mBlueMap.values()));
            }
        }

        @Override
        public void onError(BluetoothDevice device, String errorMessage, int errorCode) {
            Log.e("", "蓝牙使用异常：" + errorMessage + " code:" + errorCode);
        }

        @Override
        public void onDeviceConnecting(BluetoothDevice mBluetoothDevice) {
        }

        @Override
        public void onDeviceConnected(BluetoothDevice mConnectDevice) {
            application.setUseConnecttion("");
            application.setConnectBLE(true);
            if (null != connCallback) {
                connCallback.connectDevice(new MyDevice(mConnectDevice, -90), true);
            }
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice mBluetoothDevice) {
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice mDevice) {
            isConnectBLE = false;
            application.setConnectBLE(false);
            application.reSetConnect(ActionUtils.BLUE_CONNECT);
            myNetMidiDevice.setSendMode(ActionUtils.NONE_CONNECT);
            myNetMidiDevice.setBle(null);

            application.setUseConnecttion(ActionUtils.NONE_CONNECT);
            broadcastUpdate(ActionUtils.ACTION_DISCONNECT_DEVICE, mDevice);
            isPlaying = false;
            updateNotification();
            if (null != connCallback) {
                connCallback.disConnectDevice(new MyDevice(mDevice, -90), true);
            }
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {
        }


        @Override
        public void uiSuccessfulWrite(byte[] bytes) {
            Log.e("", "钢琴指令写成功 " + MD5Util.byteArrayToHexString(bytes));
        }

        @Override
        public void uiGotNotification(byte[] value) {
            String value1 = MD5Util.byteArrayToHexString(value);
            Log.e("", "" + value1);
            BusEvent busEvent = new BusEvent("Ble", value1);
            EventBus.getDefault().post(busEvent);


            try {
                if (value[0] == (byte) 0xf0 && value[1] == (byte) 0x0f) {
                    if (value[2] == (byte) 0x07) {
                        String blueDeviceName = SharedPreferencesUtils.getString("CONECTBLUEDEVICENAME");
                        SharedPreferencesUtils.saveString(SharedPreferencesUtils.getString("CONECTBLUEDEVICENAME"), MD5Util.byteArrayToHexString(new byte[]{value[3]}));
                    }
                    return;
                }
            } catch (Exception e) {
            }
            if (isNotify) {
                if (isManagePiano) {
                    if (bindHandler != null) {
                        Message message = Message.obtain();
                        if (isBinder) {
                            message.what = 6;
                        } else {
                            message.what = 5;
                        }
                        message.obj = value;
                        bindHandler.sendMessage(message);

                    }
                } else {
                    if (value != null) {
                        if (isReceive) {
                            // Upload modes take only the first byte of a packet, whatever its
                            // length.
                            if (isUpdateRun) {
                                upList.add(value[0]);
                                Log.e("PianoCALL", "data value:" + value[0]);

                            } else if (isUpdateRun2) {
                                upList2.add(value[0]);
                                Log.e("PianoCALL", "data value:" + value[0]);
                            } else {
                                synchronized (original) {
                                    for (byte temp : value) {
                                        original.add(temp);
                                    }
                                }
                            }
                        }
                        // 获取数据服务
                        else {// 录制服务
                            // Same first-packet rule as Wi-Fi, except that the offset is not
                            // clamped at 0 here.
                            if (receive == 0) {
                                if ("midi".equals(type)) {
                                    time = 2 * 1000;
                                } else {
                                    firstMsgTime = System.currentTimeMillis();
                                    time = (int) (firstMsgTime - midiStartTime);
                                }
                                logStr += " " + "第一包midi数据记录时间 ;";
                            }
                            Log.e("saver", bytes.size() + "" + value.length);
                            if (value.length > 0) {
                                // The whole packet is queued for the resolve thread; receive
                                // counts packets, empty ones included.
                                bytes.add(value);
                                midiResolveThread.startSolve();
                            }
                            receive++;
                            EventBus.getDefault().post(EventConstat.RECIVER_MIDI_MESSAGE);
                        }
                    } else {
                        Log.e("data", "valeu null");
                    }

                }
            }
        }
    };
    /**
     * Scratch buffer for one 8-byte record in the resolve thread.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(200);
    private LinkedList<Byte> midiByte = new LinkedList<>();
    /**
     * Recorded packets: written by the connection callbacks and read by the resolve thread; the
     * concurrent queue allows that without a lock.
     */
    private ConcurrentLinkedQueue<byte[]> bytes = new ConcurrentLinkedQueue<>();
    public boolean isRecoder = false;
    /**
     * False until setNotify, so incoming data is not routed anywhere before it is called.
     */
    public boolean isNotify = false;
    private int lenth = 0;
    /**
     * Parsed recording messages waiting to be replayed into the MIDI device.
     */
    private NetMessageBuffer msgBuffer = new NetMessageBuffer();

}
