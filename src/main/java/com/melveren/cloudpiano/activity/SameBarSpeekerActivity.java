/*
 * Shows and toggles two speaker switches on the piano. onCreate wraps the bound service's device
 * in a PianoUtilSet and queries both states. Replies arrive as hex strings in onEventMainThread;
 * one reply may carry either answer or both, and each checkbox is set from its own two-digit
 * value. Clicking a row flips its checkbox first and then sends the open or close command that
 * matches the new state.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.PianoUtilSet;

/**
 * 钢琴扬声器 (我的钢琴 rl_gzysq): 扬声器的 MIDI 发声与电源开关。
 * 查询 F0 0F 20 / F0 0F 21, 钢琴回复 F0 0F 20 v / F0 0F 21 v (0 开, 1 关); 设置 F0 20 v / F0 21 v。
 */
public class SameBarSpeekerActivity extends BaseActivity {
    private CheckBox cbMidi;
    private CheckBox cbPower;
    private PianoUtilSet pianoUtilSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_bar_speeker);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.piano_speaker);
        cbMidi = (CheckBox) findViewById(R.id.cb_midi);
        cbPower = (CheckBox) findViewById(R.id.cb_power);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.rl_midi).setOnClickListener(this);
        findViewById(R.id.rl_power).setOnClickListener(this);
        final MyPianoService.MyBinder binder = application.getBinder();
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte b0, byte b1, byte b2, byte b3) {
                // With no bound service, commands are dropped, so no reply ever updates the boxes.
                if (binder != null) {
                    binder.getMyNetMidiDevice().writeNoVolConfigMsg(b0, b1, b2, b3);
                }
            }
        };
        if (binder != null) {
            binder.getMyNetMidiDevice().setNotify();
        }
        pianoUtilSet.getGQYSQMIDIStatus();
        pianoUtilSet.getGQYSQPowerStauts();
    }

    public void onEventMainThread(BusEvent event) {
        if (!"Ble".equals(event.getMsg()) && !"Wifi".equals(event.getMsg())) {
            return;
        }
        String data = String.valueOf(event.getData()).toUpperCase();
        int i = data.indexOf("F00F20");
        if (i >= 0 && data.length() >= i + 8) {
            // Only "00" means on; any other value unchecks the box. For example, "F00F2001" gives
            // "01" at i+6 to i+8, which unchecks MIDI.
            cbMidi.setChecked("00".equals(data.substring(i + 6, i + 8)));
        }
        // This search is independent of the first, so one event that carries both replies updates
        // both boxes.
        i = data.indexOf("F00F21");
        if (i >= 0 && data.length() >= i + 8) {
            cbPower.setChecked("00".equals(data.substring(i + 6, i + 8)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_midi:
                // The box changes before the piano confirms, and no reply is awaited. If the
                // binder is null, the command is dropped but the box stays flipped.
                cbMidi.setChecked(!cbMidi.isChecked());
                if (cbMidi.isChecked()) {
                    pianoUtilSet.setGQYSQMIDIOpen();
                } else {
                    pianoUtilSet.setGQYSQMIDIClose();
                }
                break;
            case R.id.rl_power:
                cbPower.setChecked(!cbPower.isChecked());
                if (cbPower.isChecked()) {
                    pianoUtilSet.setGQYSQPowerOpen();
                } else {
                    pianoUtilSet.setGQYSQPowerClose();
                }
                break;
        }
    }
}
