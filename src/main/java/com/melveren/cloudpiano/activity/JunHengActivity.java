/*
 * Shows and edits four equaliser bands (low, middle-low, middle-high and high) on a connected
 * piano. Each vertical seek bar updates its label at once and, through the handler, sends its
 * value to the device 900 ms after the last change. Releasing a bar sends its value immediately,
 * and every sent value is also saved to the "settings_novoice" preferences. Saved values are shown
 * on start, and device replies that arrive as Bluetooth or Wi-Fi bus events overwrite the bars.
 * The right toolbar button restores fixed defaults.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.Live.activity.MLVerticalSeekBar;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.PianoUtilSet;

import de.greenrobot.event.EventBus;

public class JunHengActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.teqdy)
    TextView teqdy;
    @BindView(R.id.eqdy)
    MLVerticalSeekBar eqdy;
    @BindView(R.id.teqzdy)
    TextView teqzdy;
    @BindView(R.id.eqzdy)
    MLVerticalSeekBar eqzdy;
    @BindView(R.id.teqzgy)
    TextView teqzgy;
    @BindView(R.id.eqzgy)
    MLVerticalSeekBar eqzgy;
    @BindView(R.id.teqgy)
    TextView teqgy;
    @BindView(R.id.eqgy)
    MLVerticalSeekBar eqgy;
    /**
     * initView sets this and storeValue uses it, so nothing can be stored before initView runs.
     */
    private SharedPreferences sharedPreference;
    private PianoUtilSet pianoUtilSet;

    private MyPianoService.MyBinder binder;
    private MyNetMidiDevice myNetMidiDevice;
    /**
     * Applies a delayed band change. The message's what selects the band (1 low, 2 middle-low, 3
     * middle-high, 4 high), and the Bundle key "value" carries the progress, which is sent to the
     * device and saved under the matching key.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int b = msg.getData().getInt("value");
            switch (msg.what) {
                case 1:
                    pianoUtilSet.choceEQLow((byte) b);
                    storeValue("eqdy", (byte) b);
                    break;
                case 2:
                    pianoUtilSet.choceEQMiddleLow((byte) b);
                    storeValue("eqzdy", (byte) b);
                    break;
                case 4:
                    pianoUtilSet.choceEQHight((byte) b);
                    storeValue("eqgy", (byte) b);
                    break;
                case 3:
                    pianoUtilSet.choceEQMiddleHight((byte) b);
                    storeValue("eqzgy", (byte) b);
                    break;

            }

        }
    };

    /**
     * The steps must run in this order: initView reads the bound views, and getJunHengMsg needs
     * the pianoUtilSet that initService creates. This method runs only through the timing proxy
     * that onCreate calls.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junheng);
        ButterKnife.bind(this);
        initService();
        initView();
        pianoUtilSet.getJunHengMsg();
    }

    /**
     * Every message that PianoUtilSet builds goes out through write, which passes its four bytes
     * to the network MIDI device taken from the application's binder.
     */
    private void initService() {
        binder = application.getBinder();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte mode, byte index, byte v, byte v2) {
                myNetMidiDevice.writeNoVolConfigMsg(mode, index, v, v2);
            }
        };
    }

    private void initView() {
        toolbarTitle.setText(R.string.junhengqi);
        tvRight.setText(R.string.restore_default);
        sharedPreference = mContext.getSharedPreferences("settings_novoice",
                Context.MODE_PRIVATE);
        // A key counts as saved only when its value is above 0. A missing key reads as 0, so the
        // bar keeps its layout position and the label keeps its layout text.
        if (sharedPreference.getInt("eqdy", 0) > 0) {
            eqdy.setProgress(sharedPreference.getInt("eqdy", 64));
            teqdy.setText(sharedPreference.getInt("eqdy", 64) + "");
        }
        if (sharedPreference.getInt("eqzdy", 0) > 0) {
            eqzdy.setProgress(sharedPreference.getInt("eqzdy", 64));
            teqzdy.setText(sharedPreference.getInt("eqzdy", 64) + "");
        }
        if (sharedPreference.getInt("eqzgy", 0) > 0) {
            eqzgy.setProgress(sharedPreference.getInt("eqzgy", 64));
            teqzgy.setText(sharedPreference.getInt("eqzgy", 64) + "");
        }
        if (sharedPreference.getInt("eqgy", 0) > 0) {
            eqgy.setProgress(sharedPreference.getInt("eqgy", 64));
            teqgy.setText(sharedPreference.getInt("eqgy", 64) + "");
        }
        // One shared listener serves all four bars and tells them apart by view id.
        eqdy.setOnSeekBarChangeListener(onSeekBarChangeListener);
        eqzdy.setOnSeekBarChangeListener(onSeekBarChangeListener);
        eqzgy.setOnSeekBarChangeListener(onSeekBarChangeListener);
        eqgy.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Message msg;
            Bundle bundle;
            switch (seekBar.getId()) {
                case R.id.eqdy:
                    // Removing the pending message with the same code before posting a new one
                    // keeps only the latest value. Dragging the low bar through 60, 61 and 62
                    // within 900 ms sends just 62, 900 ms after the last change.
                    handler.removeMessages(1);
                    teqdy.setText(progress + "");
                    msg = new Message();
                    msg.what = 1;
                    bundle = new Bundle();
                    bundle.putInt("value", progress);
                    msg.setData(bundle);
                    handler.sendMessageDelayed(msg, 900);
                    break;
                case R.id.eqzdy:
                    handler.removeMessages(2);
                    teqzdy.setText(progress + "");
                    msg = new Message();
                    msg.what = 2;
                    bundle = new Bundle();
                    bundle.putInt("value", progress);
                    msg.setData(bundle);
                    handler.sendMessageDelayed(msg, 900);
                    break;
                case R.id.eqzgy:
                    handler.removeMessages(3);
                    msg = new Message();
                    msg.what = 3;
                    bundle = new Bundle();
                    bundle.putInt("value", progress);
                    msg.setData(bundle);
                    handler.sendMessageDelayed(msg, 900);
                    teqzgy.setText(progress + "");
                    break;
                case R.id.eqgy:
                    handler.removeMessages(4);
                    msg = new Message();
                    msg.what = 4;
                    bundle = new Bundle();
                    bundle.putInt("value", progress);
                    msg.setData(bundle);
                    handler.sendMessageDelayed(msg, 900);
                    teqgy.setText(progress + "");
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sends and saves the final value as soon as the finger lifts. The delayed message
            // queued by the last change is not removed, so the same value is sent again when it
            // fires.
            switch (seekBar.getId()) {
                case R.id.eqdy:
                    pianoUtilSet.choceEQLow((byte) seekBar.getProgress());
                    storeValue("eqdy", (byte) seekBar.getProgress());
                    break;
                case R.id.eqzdy:
                    pianoUtilSet.choceEQMiddleLow((byte) seekBar.getProgress());
                    storeValue("eqzdy", (byte) seekBar.getProgress());
                    break;
                case R.id.eqzgy:
                    pianoUtilSet.choceEQMiddleHight((byte) seekBar.getProgress());
                    storeValue("eqzgy", (byte) seekBar.getProgress());
                    break;
                case R.id.eqgy:
                    pianoUtilSet.choceEQHight((byte) seekBar.getProgress());
                    storeValue("eqgy", (byte) seekBar.getProgress());
                    break;
            }
        }
    };
    /**
     * The event's getData must hold a String. Only texts that contain "F00F0C" after upper-casing
     * are handled, and the transport named by getMsg decides which offsets are read.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(BusEvent event) {
        if ("Ble".equals(event.getMsg())) {
            String receiveMsg = ((String) event.getData()).toUpperCase();
            if (receiveMsg.contains("F00F0C")) {
                setView(receiveMsg);
                Log.e("Vltz", receiveMsg);
            }
        } else if ("Wifi".equals(event.getMsg())) {
            String receiveMsg = ((String) event.getData()).toUpperCase();
            if (receiveMsg.contains("F00F0C")) {
                setViewWifi(receiveMsg);
                Log.e("Vltz", receiveMsg);
            }
        }
    }

    /**
     * Reads four two-digit hex fields at fixed character offsets from the start of the string, so
     * "F00F0C6A7F6664" gives 106, 127, 102 and 100. A string shorter than 14 characters throws
     * StringIndexOutOfBoundsException.
     */
    private void setView(String receiveMsg) {
        String s1 = receiveMsg.substring(6, 8);//低音
        String s2 = receiveMsg.substring(8, 10);//中低音
        String s3 = receiveMsg.substring(10, 12);//中高音
        String s4 = receiveMsg.substring(12, 14);//高音
        int i1 = Integer.parseInt(s1, 16);
        eqdy.setProgress(i1);
        teqdy.setText("" + i1);
        int i2 = Integer.parseInt(s2, 16);
        eqzdy.setProgress(i2);
        teqzdy.setText("" + i2);
        int i3 = Integer.parseInt(s3, 16);
        eqzgy.setProgress(i3);
        teqzgy.setText("" + i3);
        int i4 = Integer.parseInt(s4, 16);
        eqgy.setProgress(i4);
        teqgy.setText("" + i4);
    }

    /**
     * Works like setView, but the four fields sit at characters 30 to 37 of the Wi-Fi text, so the
     * text must be at least 38 characters long.
     */
    private void setViewWifi(String receiveMsg) {
        String s1 = receiveMsg.substring(30, 32);//低音
        String s2 = receiveMsg.substring(32, 34);//中低音
        String s3 = receiveMsg.substring(34, 36);//中高音
        String s4 = receiveMsg.substring(36, 38);//高音
        int i1 = Integer.parseInt(s1, 16);
        eqdy.setProgress(i1);
        teqdy.setText("" + i1);
        int i2 = Integer.parseInt(s2, 16);
        eqzdy.setProgress(i2);
        teqzdy.setText("" + i2);
        int i3 = Integer.parseInt(s3, 16);
        eqzgy.setProgress(i3);
        teqzgy.setText("" + i3);
        int i4 = Integer.parseInt(s4, 16);
        eqgy.setProgress(i4);
        teqgy.setText("" + i4);
    }
    /**
     * commit writes synchronously, so the value is on disk before the next write or the next time
     * the screen starts.
     */
    private void storeValue(String keyString, int value) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(keyString, value);
        editor.commit();
    }

    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Restores defaults of 106, 127, 102 and 100 for the four bands, pausing 20 ms between
            // band writes, which blocks the calling thread for about 60 ms in total. It then sets
            // two effect powers, saves them under "hunxiangpower" and "hecheng", and posts the
            // string "huifu" on the default EventBus for other listeners.
            case R.id.tv_right:
                pianoUtilSet.choceEQLow((byte) 106);
                storeValue("eqdy", (byte) 106);
                eqdy.setProgress(106);
                teqdy.setText("" + 106);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pianoUtilSet.choceEQMiddleLow((byte) 127);
                storeValue("eqzdy", (byte) 127);
                eqzdy.setProgress(127);
                teqzdy.setText("" + 127);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pianoUtilSet.choceEQMiddleHight((byte) 102);
                storeValue("eqzgy", (byte) 102);
                eqzgy.setProgress(102);
                teqzgy.setText("" + 102);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pianoUtilSet.choceEQHight((byte) 100);
                storeValue("eqgy", (byte) 100);
                eqgy.setProgress(100);
                teqgy.setText("" + 100);
                pianoUtilSet.setReverberationEffectPower((byte) 0x08);
                storeValue("hunxiangpower", (byte) 0x08);
                pianoUtilSet.setHechangEffectPower((byte) 0x17);
                storeValue("hecheng", (byte) 0x17);
                EventBus.getDefault().post("huifu");
                break;
        }
    }

    // Delegates to the woven timing proxy, which runs onCreate$original.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JunHengActivity$_boostWeave.MethodProxy_onCreate(this, savedInstanceState);
    }
}
