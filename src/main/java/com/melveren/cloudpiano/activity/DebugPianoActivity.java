/*
 * Tunes piano playback settings and sends key-learning commands to the connected piano. The device
 * comes from the application's cached binder or from binding MyPianoService, and three slider
 * positions are loaded from storage and labelled. Dragging a slider only updates its label;
 * releasing it sends the value through a PianoUtilSet and saves it. The buttons each send one
 * learning or auto-debug command through the same helper.
 */
package com.melveren.cloudpiano.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.PianoUtilSet;

/**
 * 演奏调试 (我的钢琴 rl_play_set): 缓冲时间、演奏力度、采集力度, 按键学习 (上一键/下一键/确定/最大值/最小值) 与自动调试。
 * 与 BleSetActivity 同一件事: 共用 "Volume" 配置 (midikey, collect); 缓冲时间存在 SharedPreferencesUtils 的 "time"
 * (进度 0..78, 即 200..8000 ms, 播放页按 time*100+200 读取)。
 */
public class DebugPianoActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.sb_buffer_time)
    SeekBar sbBufferTime;
    @BindView(R.id.tv_buffer_time)
    TextView tvBufferTime;
    @BindView(R.id.sb_play)
    SeekBar sbPlay;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.sb_collect)
    SeekBar sbCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;

    /**
     * Null until the service binder is known; while it is null, bytes passed to pianoUtilSet's
     * write are dropped rather than sent.
     */
    private MyNetMidiDevice myNetMidiDevice;
    private PianoUtilSet pianoUtilSet;

    /**
     * Used only when the application had no binder yet. It stores the binder on the application,
     * so a later onCreate can skip binding, and picks up the device for this screen.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyPianoService.MyBinder binder = (MyPianoService.MyBinder) service;
            application.setBinder(binder);
            myNetMidiDevice = binder.getMyNetMidiDevice();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_piano);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.play_debug);
        // A cached binder is reused directly. Otherwise binding is asynchronous, and the device
        // stays null until onServiceConnected runs.
        MyPianoService.MyBinder binder = application.getBinder();
        if (binder != null) {
            myNetMidiDevice = binder.getMyNetMidiDevice();
        } else {
            bindService(new Intent(this, MyPianoService.class), connection, BIND_AUTO_CREATE);
        }
        // Any four-byte write the helper makes goes to writeNoVolConfigMsg, and is skipped if the
        // device has not arrived yet.
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte b0, byte b1, byte b2, byte b3) {
                if (myNetMidiDevice != null) {
                    myNetMidiDevice.writeNoVolConfigMsg(b0, b1, b2, b3);
                }
            }
        };
        SharedPreferences volume = getSharedPreferences("Volume", MODE_PRIVATE);
        // Defaults when nothing is stored: buffer 28 (shown as 3000 ms), play 100, collect 8.
        sbBufferTime.setProgress(SharedPreferencesUtils.getInt("time", 28));
        sbPlay.setProgress(volume.getInt("midikey", 100));
        sbCollect.setProgress(volume.getInt("collect", 8));
        // Progress is set before the listeners are attached, so the labels are filled explicitly
        // here.
        showValues();
        sbBufferTime.setOnSeekBarChangeListener(this);
        sbPlay.setOnSeekBarChangeListener(this);
        sbCollect.setOnSeekBarChangeListener(this);
    }

    private void showValues() {
        // Progress maps to milliseconds as progress*100+200, e.g. 28 gives 3000ms.
        tvBufferTime.setText((sbBufferTime.getProgress() * 100 + 200) + "ms");
        tvPlay.setText(sbPlay.getProgress() + "");
        tvCollect.setText(sbCollect.getProgress() + "");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showValues();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Opened for every slider. The buffer time is saved via SharedPreferencesUtils instead, so
        // for that slider the commit below has nothing to write.
        SharedPreferences.Editor edit = getSharedPreferences("Volume", MODE_PRIVATE).edit();
        if (seekBar == sbBufferTime) {
            // Example: progress 28 is 3000 ms, and 3000/5 = 600 units, split as high byte 2 and
            // low byte 88.
            int time = (sbBufferTime.getProgress() * 100 + 200) / 5;//钢琴以5ms为单位
            pianoUtilSet.setFlashTime((byte) (time >> 8), (byte) (time & 0xff));
            SharedPreferencesUtils.saveInt("time", sbBufferTime.getProgress());
        } else if (seekBar == sbPlay) {
            // The cast keeps only the low 8 bits, so values above 127 arrive as negative bytes.
            pianoUtilSet.setPlayLidu((byte) sbPlay.getProgress());
            edit.putInt("midikey", sbPlay.getProgress());
        } else if (seekBar == sbCollect) {
            pianoUtilSet.setSaveLidu((byte) sbCollect.getProgress());
            edit.putInt("collect", sbCollect.getProgress());
        }
        edit.commit();
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    /** 自动调试 */
    @OnClick(R.id.ll_atudebug)
    public void onLlAtudebugClicked() {
        pianoUtilSet.setDebugSelf();
    }

    /**
     * The learning buttons below each send a single command and keep no state in this activity.
     */
    @OnClick(R.id.btn_upkey)
    public void onBtnUpkeyClicked() {
        pianoUtilSet.setLastKey();
    }

    @OnClick(R.id.btn_nexkey)
    public void onBtnNexkeyClicked() {
        pianoUtilSet.setNextKey();
    }

    @OnClick(R.id.btn_sure)
    public void onBtnSureClicked() {
        pianoUtilSet.setDebugSure();
    }

    @OnClick(R.id.btn_upvaule)
    public void onBtnUpvauleClicked() {
        pianoUtilSet.setDebugMax();
    }

    @OnClick(R.id.btn_downvaule)
    public void onBtnDownvauleClicked() {
        pianoUtilSet.setDebugMin();
    }
}
