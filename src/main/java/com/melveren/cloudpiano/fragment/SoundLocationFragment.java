/*
 * Shows two angle settings as arc progress bars plus a mute checkbox, keeps them in step with a
 * connected piano, and sends step changes back to it. Shortly after the view is created, a handler
 * asks the device for its current values. Replies arrive on the EventBus as hex strings; they are
 * parsed into augular1, augular2 and the shared MyPianoActivity.isNoVoice flag, and they cancel
 * the query if it is still pending. The plus and minus buttons move one angle by one within 0 to
 * 180, and the quiet-switch row toggles muting and broadcasts the change. Device writes go through
 * the PianoUtilSet built in initService().
 */
package com.melveren.cloudpiano.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.MyPianoActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.view.ArcProgressBar2;

import de.greenrobot.event.EventBus;

/**
 * 声音定位
 */
public class SoundLocationFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.cb_switch)
    CheckBox cbSwitch;
    @BindView(R.id.arc_silence)
    ArcProgressBar2 arcSilence;
    @BindView(R.id.arc_no_silence)
    ArcProgressBar2 arcNoSilence;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.btn_delete_2)
    Button btnDelete2;
    @BindView(R.id.btn_add_2)
    Button btnAdd2;
    @BindView(R.id.rl_yes)
    RelativeLayout rlYes;
    @BindView(R.id.rl_no)
    RelativeLayout rlNo;
    /**
     * Inflated once and kept when the view is recreated, so onCreateView rebinds the same layout
     * instead of inflating it again.
     */
    private View view;
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService myPianoService;
    private MyPianoService.MyBinder binder;
    private PianoUtilSet pianoUtilSet;
    private MyHandler myHandler;
    /**
     * The last known values of the two arcs. The button handlers keep them within 0..180, and each
     * device report overwrites them.
     */
    private int augular1;
    private int augular2;
    /**
     * Starting at -1 lets the first quiet-switch tap pass the 500 ms gate.
     */
    private long lastTime = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_sound_location, container, false);
        }
        // Binding must come before initdata, which attaches a listener to cbSwitch; the field is
        // null until binding. initService also runs first because the handler's query calls
        // pianoUtilSet.
        unbinder = ButterKnife.bind(this, view);
        initService();
        initdata();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * greenrobot EventBus delivers methods with this name on the main thread, so views can be
     * updated directly. Both branches uppercase the payload so the hex parsing and the "01" match
     * ignore case, and both ignore payloads without the F00F08 marker.
     */
    public void onEventMainThread(BusEvent event) {
        if ("Ble".equals(event.getMsg())) {
            String data = ((String) event.getData()).toUpperCase();
            if (data.contains("F00F08")) {
                setView(data);
                Log.e("Vltz", data);
            }
        } else if ("Wifi".equals(event.getMsg())) {

            String data = ((String) event.getData()).toUpperCase();
            if (data.contains("F00F08")) {
                setViewWifi(data);
                Log.e("Vltz",data);
            }
        }
    }

    /**
     * Brings the checkbox in line with the shared flag whenever a mute-state change is posted.
     */
    public void onEvent(String str) {
        if (EventConstat.EVENT_MUTE_STATE_CHANGE.equals(str)) {
            cbSwitch.setChecked(MyPianoActivity.isNoVoice);
        }
    }

    /**
     * Reads three two-character hex fields at fixed offsets, counted from the start of the
     * uppercased string. Example: "F00F085A2D01" gives augular1 = 0x5A = 90 and augular2 = 0x2D =
     * 45, and the third field "01" sets isNoVoice to true; any other value clears it.
     */
    private void setView(String data) {
        String substring = data.substring(6, 8);
        String substring1 = data.substring(8, 10);
        String substring2 = data.substring(10, 12);
        augular1 = Integer.parseInt(substring, 16);
        augular2 = Integer.parseInt(substring1, 16);
        Log.e("Vltz", "" + augular1);
        Log.e("Vltz", "" + augular2);
        Log.e("Vltz", "" + substring);
        arcSilence.setProgress(augular1);
        arcNoSilence.setProgress(augular2);
        MyPianoActivity.isNoVoice = "01".equals(substring2);
        // setChecked fires the change listener only when the state actually changes, and the
        // listener then switches which button pair is enabled.
        cbSwitch.setChecked(MyPianoActivity.isNoVoice);
        // A reply has arrived, so the delayed what-0 query is dropped if it is still queued.
        myHandler.removeMessages(0);
    }

    /**
     * Parses the same way as setView, but the three fields sit at offsets 30, 32 and 34, so the
     * string must be at least 36 characters long.
     */
    private void setViewWifi(String data) {
        String substring = data.substring(30, 32);
        String substring1 = data.substring(32, 34);
        String substring2 = data.substring(34, 36);
        augular1 = Integer.parseInt(substring, 16);
        augular2 = Integer.parseInt(substring1, 16);
        Log.e("Vltz", "" + augular1);
        Log.e("Vltz", "" + augular2);
        Log.e("Vltz", "" + substring);
        arcSilence.setProgress(augular1);
        arcNoSilence.setProgress(augular2);
        MyPianoActivity.isNoVoice = "01".equals(substring2);
        cbSwitch.setChecked(MyPianoActivity.isNoVoice);
        myHandler.removeMessages(0);
    }

    private void initService() {
        binder = application.getBinder();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        myPianoService = binder.getMyPianoService();
        // Sends whatever four bytes PianoUtilSet passes to write(...) through writeNoVolConfigMsg
        // on the device taken from the application's binder.
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte data0, byte data1, byte data2, byte data3) {
                myNetMidiDevice.writeNoVolConfigMsg(data0, data1, data2, data3);
            }
        };
    }

    /**
     * The handler uses the calling thread's looper. Message what 0, after 500 ms, queries the
     * device; message what 1, after 1000 ms, copies the shared mute flag into the checkbox.
     * Setting the listener does not fire it, so the buttons keep their layout enabled state until
     * the first change.
     */
    private void initdata() {
        myHandler = new MyHandler();
        myHandler.sendEmptyMessageDelayed(0, 500);
        myHandler.sendEmptyMessageDelayed(1, 1000);
        cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setsetEnabled(isChecked);
            }
        });
    }

    /**
     * Exactly one pair of buttons is usable: checked enables btnDelete and btnAdd, unchecked
     * enables btnDelete2 and btnAdd2.
     */
    private void setsetEnabled(boolean isChecked) {
        btnDelete.setEnabled(isChecked);
        btnAdd.setEnabled(isChecked);
        btnDelete2.setEnabled(!isChecked);
        btnAdd2.setEnabled(!isChecked);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why MyHandler checks cbSwitch before a
        // late message touches it.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_delete, R.id.btn_add, R.id.btn_delete_2, R.id.btn_add_2, R.id.rl_quiet_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Decrements first, then clamps. At 0 a tap gives -1, which is reset to 0, and the
            // method returns without sending a command or redrawing.
            case R.id.btn_delete:
                augular1--;
                if (augular1 < 0) {
                    augular1 = 0;
                    return;
                }
                pianoUtilSet.setMuteJian();
                arcSilence.setProgress(augular1);
                break;
            // At 180 a tap gives 181, which is reset to 180, and nothing is sent.
            case R.id.btn_add:
                augular1++;
                if (augular1 > 180) {
                    augular1 = 180;
                    return;
                }
                pianoUtilSet.setMuteAdd();
                arcSilence.setProgress(augular1);
                break;
            case R.id.btn_delete_2:
                augular2--;
                if (augular2 < 0) {
                    augular2 = 0;
                    return;
                }
                pianoUtilSet.setUnMuteJian();
                arcNoSilence.setProgress(augular2);
                break;
            case R.id.btn_add_2:
                augular2++;
                if (augular2 > 180) {
                    augular2 = 180;
                    return;
                }
                pianoUtilSet.setUnMuteAdd();
                arcNoSilence.setProgress(augular2);
                break;
            // Taps less than 500 ms after the last accepted tap are ignored. lastTime advances
            // only on an accepted tap.
            case R.id.rl_quiet_switch:
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastTime < 500) {
                    return;
                }
                lastTime = currentTime;
                // The action is chosen from the state before the flip: an unchecked box means
                // muting is being turned on.
                if (!cbSwitch.isChecked()) {
                    MyPianoActivity.isNoVoice = true;
                    pianoUtilSet.setSilenceOpen();
                } else {
                    MyPianoActivity.isNoVoice = false;
                    pianoUtilSet.setSilenceClose();
                }
                // Flipping the checkbox also runs setsetEnabled through the listener. The post
                // tells other listeners to resync from isNoVoice.
                cbSwitch.setChecked(!cbSwitch.isChecked());
                EventBus.getDefault().post(EventConstat.EVENT_MUTE_STATE_CHANGE);
                break;
        }
    }

    /**
     * Restores the unmuted state: sends setMuteReback, unchecks the switch, clears the shared flag
     * and announces the change.
     */
    public void onClick() {
        pianoUtilSet.setMuteReback();
        cbSwitch.setChecked(false);
        MyPianoActivity.isNoVoice = false;
        EventBus.getDefault().post(EventConstat.EVENT_MUTE_STATE_CHANGE);
    }

    /**
     * Messages are posted only from initdata. A what-1 message can run after onDestroyView, hence
     * its null check; what 0 uses only pianoUtilSet.
     */
    class MyHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pianoUtilSet.getSilenceMsg();
                    break;
                case 1:
                    if (null != cbSwitch) {
                        cbSwitch.setChecked(MyPianoActivity.isNoVoice);
                    }
                    break;
            }
        }
    }
}
