/*
 * Settings screen for a connected piano covering play and collect volume, key offset, tempo,
 * buffer time, five learn buttons, a Wi-Fi reset and a reset to default values. initUI loads saved
 * values from the private preferences file Volume into the sliders and labels. After that, the
 * slider listener sends each change to myNetMidiDevice or the sequencer and stores it back under
 * the same key. onCreate goes through the timing proxy into onCreate$original, which must run
 * initService before initUI so the device and sequencer exist when listeners fire. The Wi-Fi reset
 * passes through two dialogs: a code entry, then a confirmation that calls setWifi.
 */
package com.melveren.cloudpiano;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ToastUtil;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

public class BleSetActivity extends ToolBarActivity {

    /**
     * Playback sequencer taken from the service binder. The key-offset slider pushes its signed
     * shift here, and the tempo slider sets its tempo factor.
     */
    private SequencerImpl sequencer;
    /**
     * Device link used by the learn buttons, the volume sliders, the buffer-time button, the reset
     * dialog and the Wi-Fi confirmation.
     */
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService myPianoService;
    private MyPianoService.MyBinder binder;

    private TextView tvTitle;
    private LinearLayout llBack;
    private Button buttonLearnDown;
    private Button buttonLearnUp;
    private Button buttonLearnLastKey;
    private Button buttonLearnNextKey;
    private Button buttonLearnOk;
    private TextView textViewKeyOffset;
    private SeekBar seekBarKeyOffset;
    private SeekBar sbPlay;
    private TextView tvVolume;
    private EditText etTime;
    private Button btnSetTime;
    /**
     * Collect-volume slider value, seeded from preference collect (default 8) and kept in step by
     * the slider listener.
     */
    private int seekCollect;
    private TextView tvCollect;
    private SeekBar sbCollect;
    /**
     * Play-volume slider value, seeded from preference midikey (default 100) and kept in step by
     * the slider listener.
     */
    private int seekMidi;
    /**
     * Buffer time in ms from preference time (default 3000), used only to fill etTime. The settime
     * click handler works on its own local of the same name and never updates this field.
     */
    private int buffertime;
    /**
     * Key-offset slider position. The shown and applied offset is this minus 12, so the default 12
     * means no shift.
     */
    private int seekoffset;


    private TextView tvTip;
    private EditText etPassword;
    private ImageView ivClose;
    private ImageView iv1,iv2,iv3,iv4;
    /**
     * Created while the activity is constructed on the main thread, so messages run there. Only
     * what == 1 is handled, and it hides the wrong-code tip in the code-entry dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                tvTip.setVisibility(View.GONE);
            }
        }
    };
    private TextView tvWifiTitle;
    private TextView tvWifiTip;
    /**
     * The three dialogs are kept in fields so their own button listeners can dismiss them; each is
     * replaced whenever its show method runs again.
     */
    private AlertDialog tAlertDialog;
    private AlertDialog rSetAlertDialog;
    private AlertDialog pAlertDialog;
    private RelativeLayout rlWifi;
    private RelativeLayout rlRSet;
    /**
     * Tempo slider. Its value is neither loaded from nor saved to preferences here, so it starts
     * wherever the layout puts it.
     */
    private SeekBar sbTempo;
    private TextView tvTempo;
    
    
    

    /**
     * initService must come before initUI. initUI calls setProgress after attaching listeners, and
     * a changed value runs the listener, which uses myNetMidiDevice and sequencer.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_set);
        setTopBar(R.string.ble_title);
        initService();
        initUI();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate is not called here; it runs inside onCreate$original, reached
        // through the proxy.
        BleSetActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    private void initService() {
        // Precondition: application.getBinder() must return a live binder, because it is
        // dereferenced immediately.
        binder = application.getBinder();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        myPianoService = binder.getMyPianoService();
        // Throws ClassCastException if the binder's sequencer is some other implementation.
        sequencer = (SequencerImpl) binder.getPlaySequencer();
    }

    private void initUI() {
        // Every setting on this screen shares this file. The keys read below are the same ones the
        // slider listener, the settime case and the reset dialog write.
        SharedPreferences volume = getSharedPreferences("Volume", MODE_PRIVATE);
        volume.getString("ChangeMidi", "null");

        // First-run defaults: play volume 100, collect 8, offset 12 (zero shift), buffer 3000 ms.
        seekMidi = volume.getInt("midikey", 100);
        seekCollect = volume.getInt("collect", 8);
        seekoffset = volume.getInt("offset", 12);
        buffertime = volume.getInt("time", 3000);

        tvTitle = (TextView) findViewById(R.id.tv_login_title);
        tvTitle.setText(R.string.ble_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(onClickListener);

        buttonLearnDown = (Button) findViewById(R.id.buttonLearnDown);
        buttonLearnUp = (Button) findViewById(R.id.buttonLearnUp);
        buttonLearnLastKey = (Button) findViewById(R.id.buttonLastKey);
        buttonLearnNextKey = (Button) findViewById(R.id.buttonNextKey);
        buttonLearnOk = (Button) findViewById(R.id.buttonLearnOK);
        textViewKeyOffset = (TextView) findViewById(R.id.textViewKeyOffset);
        //演奏音量调节
        seekBarKeyOffset = (SeekBar) findViewById(R.id.seekBarKeyOffset);
        sbPlay = (SeekBar) findViewById(R.id.sb_play);
        tvVolume = (TextView) findViewById(R.id.tv_volume);
        sbPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        //采集音量调节
        sbCollect = (SeekBar) findViewById(R.id.sb_collect);
        tvCollect = (TextView) findViewById(R.id.tv_collect_volume);
        sbCollect.setOnSeekBarChangeListener(onSeekBarChangeListener);

        buttonLearnDown.setOnClickListener(onClickListener);
        buttonLearnUp.setOnClickListener(onClickListener);
        buttonLearnOk.setOnClickListener(onClickListener);
        buttonLearnLastKey.setOnClickListener(onClickListener);
        buttonLearnNextKey.setOnClickListener(onClickListener);
        seekBarKeyOffset.setOnSeekBarChangeListener(onSeekBarChangeListener);
        etTime = (EditText) findViewById(R.id.et_time);
        btnSetTime = (Button) findViewById(R.id.btn_settime);
        btnSetTime.setOnClickListener(onClickListener);
        rlWifi = (RelativeLayout) findViewById(R.id.rl_wifi);
        rlWifi.setOnClickListener(onClickListener);
        rlRSet = (RelativeLayout) findViewById(R.id.rl_re_set);
        rlRSet.setOnClickListener(onClickListener);
        sbTempo = (SeekBar) findViewById(R.id.sb_Tempo);
        tvTempo = (TextView) findViewById(R.id.tv_collect_Tempo);
        sbTempo.setOnSeekBarChangeListener(onSeekBarChangeListener);

        // This can only make the Wi-Fi row visible, never hide it; otherwise the row keeps the
        // layout's visibility.
        if (application.isConnectBLE()) {
            rlWifi.setVisibility(View.VISIBLE);
        }

        // Listeners are already attached, so a value that differs from the slider's current
        // progress fires onProgressChanged. That resends the value to the device and commits it
        // again.
        sbPlay.setProgress(seekMidi);
        // The byte cast shows 0 to 127 unchanged; a larger value would wrap negative, e.g. 128
        // would show as -128.
        tvVolume.setText(Byte.toString((byte) seekMidi));
        sbCollect.setProgress((int) seekCollect);
        tvCollect.setText(Byte.toString((byte) seekCollect));
        etTime.setText(buffertime + "");
        seekBarKeyOffset.setProgress(seekoffset);
        // Reads the slider back instead of seekoffset, so the label shows the position after
        // setProgress clamps it to the slider's range; e.g. 12 gives label 0.
        textViewKeyOffset.setText(Byte.toString((byte) (seekBarKeyOffset.getProgress() - 12)));

    }

    /**
     * Puts default values on the sliders, the buffer field and the device, then saves them. Cancel
     * leaves everything unchanged.
     */
    private void showReSetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_re_set, null);
        builder.setView(view)
                .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x0b, (byte) sbPlay.getProgress());
                        // If the value changes, setProgress(100) fires the slider listener, which
                        // sets seekMidi, sends 100 with the same 0xf0/0x0b pair and stores
                        // midikey.
                        sbPlay.setProgress(100);
                        tvVolume.setText(Byte.toString((byte) 100));
                        
                        // Back to position 12, i.e. zero shift. If the slider moved, its listener
                        // also passes 0 to the sequencer.
                        seekoffset = 12;
                        seekBarKeyOffset.setProgress(seekoffset);
                        byte voffset = (byte) (seekoffset - 12);
                        textViewKeyOffset.setText(Byte.toString(voffset));
                        
                        // The explicit write below sends 7 even when the slider was already at 7
                        // and its listener therefore stayed silent.
                        tvCollect.setText("7");
                        sbCollect.setProgress(7);
                        myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x0a, (byte) sbCollect.getProgress());
                        etTime.setText("3000");
                        // 3000 ms encoded as in the settime handler: 3000 / 5 = 600 = 0x0258, sent
                        // as high byte 0x02 and low byte 0x58.
                        myNetMidiDevice.writeConfigTime((byte) 0x06, (byte) 0x02, (byte) 0x58);

                        rSetAlertDialog.dismiss();
                        // Writes all four keys in one commit. seekMidi and seekCollect hold
                        // whatever the slider callbacks above left in them.
                        SharedPreferences volume = getSharedPreferences("Volume", MODE_PRIVATE);
                        SharedPreferences.Editor edit = volume.edit();
                        edit.putInt("offset", seekoffset);
                        edit.putInt("midikey", seekMidi);
                        edit.putInt("collect", seekCollect);
                        edit.putInt("time", 3000);
                        edit.commit();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null);
        rSetAlertDialog = builder.create();
        rSetAlertDialog.show();
    }

    /**
     * First step of the Wi-Fi reset: a four-character code entry whose images iv1 to iv4 show one
     * per typed character.
     */
    private void showPianoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_piano, null);
        etPassword = (EditText) view.findViewById(R.id.et_password);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        iv1 = (ImageView) view.findViewById(R.id.iv_1);
        iv2 = (ImageView) view.findViewById(R.id.iv_2);
        iv3 = (ImageView) view.findViewById(R.id.iv_3);
        iv4 = (ImageView) view.findViewById(R.id.iv_4);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pAlertDialog.dismiss();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides the tip. This includes the recursive call caused by setText("")
                // below, which runs before the tip is shown again, so the tip still appears.
                tvTip.setVisibility(View.GONE);
                // Lengths above 4 match no case, so the images stay as they were.
                int length = charSequence.length();
                switch (length){
                    case 0:
                        iv1.setVisibility(View.GONE);
                        iv2.setVisibility(View.GONE);
                        iv3.setVisibility(View.GONE);
                        iv4.setVisibility(View.GONE);
                        break;
                    case 1:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.GONE);
                        iv3.setVisibility(View.GONE);
                        iv4.setVisibility(View.GONE);
                        break;
                    case 2:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.GONE);
                        iv4.setVisibility(View.GONE);
                        break;
                    case 3:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.VISIBLE);
                        iv4.setVisibility(View.GONE);
                        break;
                    case 4:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.VISIBLE);
                        iv4.setVisibility(View.VISIBLE);
                        // On the fourth character the trimmed text is compared with the fixed
                        // code. A match closes this dialog and opens the confirmation dialog.
                        if ("8888".equals(charSequence.toString().trim())){
                            pAlertDialog.dismiss();
                            showDialog();
                        }else {
                            // Clearing re-enters onTextChanged with length 0 and hides all four
                            // images before the tip is shown below.
                            etPassword.setText("");
                            tvTip.setVisibility(View.VISIBLE);
                            // The handler hides the tip again 2000 ms later through message 1.
                            handler.sendEmptyMessageDelayed(1,2000);
                        }
                        break;
                }
                
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        builder.setView(view);
        pAlertDialog = builder.create();
        pAlertDialog.show();
    }

    /**
     * Second step of the Wi-Fi reset. OK calls setWifi when a device link exists, then shows a
     * long toast and dismisses.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bind_tip, null);
        tvWifiTitle = (TextView) view.findViewById(R.id.tv_title);
        tvWifiTip = (TextView) view.findViewById(R.id.tv_wifi_tip);
        tvWifiTitle.setText(R.string.reset_tip);
        tvWifiTip.setText(R.string.reset_tip_dsc);
        tvWifiTitle.setTextColor(getResources().getColor(R.color.tab_color_red));
        builder.setView(view)
                .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (myNetMidiDevice != null){
                            myNetMidiDevice.setWifi();
                        }
                        Toast.makeText(BleSetActivity.this, R.string.reset_over_set_new, Toast.LENGTH_LONG).show();
                        tAlertDialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null);
        tAlertDialog = builder.create();
        tAlertDialog.show();
    }


    /**
     * One listener shared by the back bar, the five learn buttons, the buffer-time button and the
     * two reset rows, dispatched by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This local shadows the buffertime field; only the settime case assigns it.
            int buffertime;
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                // The learn buttons all send the pair 0xf0/0x05 and differ only in the last byte:
                // last key 1, next key 2, OK 3, up 4, down 5.
                case R.id.buttonLearnDown:
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x05, (byte) 0x05);
                    break;
                case R.id.buttonLearnUp:
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x05, (byte) 0x04);
                    break;
                case R.id.buttonLearnOK:
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x05, (byte) 0x03);
                    break;
                case R.id.buttonLastKey:
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x05, (byte) 0x01);
                    break;
                case R.id.buttonNextKey:
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x05, (byte) 0x02);
                    break;
                case R.id.btn_settime:
                    try {
                        // Empty, non-numeric or out-of-int-range text throws here, and the case
                        // exits with nothing saved or sent.
                        buffertime = Integer.parseInt(etTime.getText().toString());
                    } catch (NumberFormatException e) {
                        break;
                    }
                    //缓冲时间范围只能在200~8000之间
                    if (buffertime > 8000) {
                        buffertime = 8000;
                    } else if (buffertime < 200) {
                        buffertime = 200;
                    }
                    // Integer division turns ms into steps of 5, e.g. 1234 becomes 246 and is
                    // stored as 1230.
                    buffertime = buffertime / 5;

                    SharedPreferences volume = getSharedPreferences("Volume", MODE_PRIVATE);
                    SharedPreferences.Editor edit = volume.edit();
                    // Stores the rounded value, so the preference can differ from the typed text;
                    // etTime is not rewritten.
                    edit.putInt("time", buffertime * 5);
                    edit.commit();
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.set_success));
                    // Sends the step count as two bytes, high then low: 8000 → 1600 = 0x0640 →
                    // 0x06, 0x40; 200 → 40 → 0x00, 0x28.
                    myNetMidiDevice.writeConfigTime((byte) 0x06, (byte) (buffertime >> 8), (byte) (buffertime & 0xff));
                    break;
                // The Wi-Fi reset always starts at the code dialog, never directly at the
                // confirmation.
                case R.id.rl_wifi:
                    showPianoDialog();
                    break;
                case R.id.rl_re_set:
                    showReSetDialog();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 进度条变化监听
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Runs for user drags and programmatic setProgress alike, since fromUser is ignored. Every
        // case except tempo also commits its value to Volume.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            byte voffset;
            // An editor is opened for every change, including tempo, which writes nothing to it.
            SharedPreferences volume = getSharedPreferences("Volume", MODE_PRIVATE);
            SharedPreferences.Editor edit = volume.edit();


            switch (seekBar.getId()) {
                case R.id.seekBarKeyOffset:
                    seekoffset = progress;
                    // Maps position to a signed shift: 0 → -12, 12 → 0, 20 → +8.
                    voffset = (byte) (progress - 12);
                    textViewKeyOffset.setText(Byte.toString(voffset));
                    // Without a sequencer, only the label and the preference change.
                    if (sequencer != null) {
                        sequencer.setOffset(voffset);
                    }
                    edit.putInt("offset", seekoffset);
                    edit.commit();
                    break;
                case R.id.sb_play:
                    seekMidi = progress;
                    tvVolume.setText(Byte.toString((byte) seekMidi));
                    // A config message goes out for each progress change, so a fast drag produces
                    // many writes.
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x0b, (byte) seekMidi);
                    edit.putInt("midikey", seekMidi);
                    edit.commit();
                    break;
                case R.id.sb_collect:
                    seekCollect = progress;
                    tvCollect.setText(Byte.toString((byte) seekCollect));
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x0a, (byte) seekCollect);
                    edit.putInt("collect", seekCollect);//采集音量
                    edit.commit();
                    break;
                case R.id.sb_Tempo:
                    // Tempo percentage is position + 50: 0 → 50% (factor 0.5), 50 → 100% (1.0), 70
                    // → 120% (1.2).
                    int tempo = progress + 50;
                    sequencer.setTempoFactor(tempo / 100F);
                    // & 0xFF keeps only the low byte, so the label matches tempo only up to 255,
                    // i.e. positions up to 205.
                    tvTempo.setText(Short.toString((short) (tempo & 0xFF)) + "%");
                    break;
            }
        }


        // Touch start and stop are left empty; every change is applied in onProgressChanged.
        @Override
        public void onStartTrackingTouch(SeekBar startTouch) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar startTouch) {
        }
    };

    }
