/*
 * Shows and edits the piano's sound settings: volume, tone, reverb mode and several power and
 * compensation levels. Saved values come from the "settings_novoice" preferences at startup. When
 * a slider is released or a reverb button is clicked, the value goes to the piano through a
 * PianoUtilSet that writes via the MIDI device, and it is also saved locally. Hex strings that
 * arrive as Bluetooth or WiFi bus events are cut into two-character fields at fixed offsets to
 * refresh the same widgets. onCreateView must build the PianoUtilSet before anything sends
 * commands, and tone names can only be matched once the instrument list has been parsed.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ChoseYinseNomalActivity;
import com.melveren.cloudpiano.activity.JunHengActivity;
import com.melveren.cloudpiano.activity.MyPianoActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.utils.XmlParseUtils;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that keeps the sound-settings widgets in step with local preferences, the connected
 * piano and the shared mute flag on MyPianoActivity.
 */
public class SoundEffectFragment extends BaseFragment {


    @BindView(R.id.tv_num_volume)
    TextView tvNumVolume;//音量数值
    @BindView(R.id.tv_timbre_chose)
    TextView tvTimbreChose;
    @BindView(R.id.dating1)
    RadioButton dating1;
    @BindView(R.id.dating2)
    RadioButton dating2;
    @BindView(R.id.off)
    RadioButton off;
    @BindView(R.id.shinei)
    RadioButton shinei;
    @BindView(R.id.wutai)
    RadioButton wutai;
    @BindView(R.id.tv_num_hunxiang_power)
    TextView tvNumHunxiangPower;
    @BindView(R.id.tv_num_hechang_power)
    TextView tvNumHechangPower;
    @BindView(R.id.tv_lidubuchang)
    TextView tvLidubuchang;
    @BindView(R.id.tv_hand_size)
    TextView tvHandSize;
    @BindView(R.id.tv_sdldbc)
    TextView tvSdldbc;
    @BindView(R.id.sb_volume)
    SeekBar sbVolume;//音量设置
    @BindView(R.id.sb_hunxiang_power)
    SeekBar sbHunxiangPower;
    @BindView(R.id.sb_hechang_power)
    SeekBar sbHechangPower;
    @BindView(R.id.sb_lidubuchang)
    SeekBar sbLidubuchang;
    @BindView(R.id.sb_hand_calibration)
    SeekBar sbHandCalibration;
    @BindView(R.id.sb_sdldbc)
    SeekBar sbSdldbc;
    @BindView(R.id.tv_num_bright)
    TextView tvNumBright;
    @BindView(R.id.sb_bright)
    SeekBar sbBright;
    @BindView(R.id.tv_num_caiyang)
    TextView tvNumCaiyang;
    @BindView(R.id.sb_caiyang)
    SeekBar sbCaiyang;
    @BindView(R.id.cb_switch)
    CheckBox cbSwitch;
    private PianoUtilSet pianoUtilSet;
    /**
     * Service binder taken from the application; only used to reach the MIDI device.
     */
    private MyPianoService.MyBinder binder;//服务对象
    private MyNetMidiDevice myNetMidiDevice;

    /**
     * Picker data: names holds the first-level labels, values the second-level labels for each
     * name, and idMap maps a tone label to its numeric id string.
     */
    private List<String> names = new ArrayList<>();
    private List<List<String>> values = new ArrayList<>();

    private Map<String, String> idMap = new HashMap<>();
    /**
     * Flat list of all instruments parsed from sound.xml, used to turn a tone number from the
     * piano into a display name.
     */
    private List<XmlParseUtils.Instrument> instrumentList = new ArrayList<XmlParseUtils.Instrument>();


    /**
     * Kept across view recreation so the layout is inflated only once and later calls rebind
     * ButterKnife to the same view.
     */
    private View view;
    private SharedPreferences sharedPreference;
    private OptionsPickerView pvCustomOptions;


    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the cached view is reused, and the widgets are bound again below.
        if (view == null) {
            view = inflater.inflate(R.layout.newpianomoresettings, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        // Mode 0 is Context.MODE_PRIVATE; every slider and reverb value in this fragment is stored
        // here, but the tone name is kept through SharedPreferencesUtils instead.
        sharedPreference = context.getSharedPreferences("settings_novoice", 0);
        /**
         * 进入设置界面获取设置状态
         */
        cbSwitch.setChecked(MyPianoActivity.isNoVoice);
        // Must run before initseekbar and getNoMsgMsg, because pianoUtilSet is created here and
        // every listener sends through it.
        initService();
        initdata();
        initseekbar();
        instrument();
        pianoUtilSet.getNoMsgMsg();
        return view;
    }


    private void initService() {
        binder = application.getBinder();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        // Every write call that PianoUtilSet makes is turned into a four-byte config message on
        // the MIDI device.
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte type, byte bid, byte mid, byte eid) {
                myNetMidiDevice.writeNoVolConfigMsg(type, bid, mid, eid);
            }
        };
    }


    /**
     * "huifu" reloads all widgets from saved preferences; a mute-state event copies the static
     * flag back into the checkbox.
     */
    public void onEvent(String evens) {
        if ("huifu".equals(evens)) {
            initdata();
        } else if (EventConstat.EVENT_MUTE_STATE_CHANGE.equals(evens)) {
            cbSwitch.setChecked(MyPianoActivity.isNoVoice);
        }
    }

    /**
     * The instrument id is parsed as a decimal string and cut to a byte, e.g. "130" becomes (byte)
     * -126, bit pattern 0x82. A non-numeric id throws NumberFormatException before anything is
     * sent or saved.
     */
    public void onEvent(XmlParseUtils.Instrument toneEventMsg) {
        String id = toneEventMsg.getId();
        String name = toneEventMsg.getName();
        int i = Integer.valueOf(id);
        pianoUtilSet.choseTone((byte) i);
        SharedPreferencesUtils.saveString("yinse", name);
        tvTimbreChose.setText(name);
    }

    /**
     * Runs on the main thread, so widgets can be touched directly. The payload is upper-cased so
     * the hex markers match whatever case the sender used.
     */
    public void onEventMainThread(BusEvent busEvent) {
        if ("Ble".equals(busEvent.getMsg())) {
            String s = ((String) busEvent.getData()).toUpperCase();
            if (s.contains("F00F0B")) { //音量返回信息
                setView(s);
                Log.e("Vltz", s);
            }
        } else if ("Wifi".equals(busEvent.getMsg())) {
            String s = ((String) busEvent.getData()).toUpperCase();
            // WiFi status splits into two frames told apart by the byte after "F00F0B": 00 carries
            // volume, tone and reverb, and 01 carries the other four levels.
            if (s.contains("F00F0B00")) { //音量返回信息
                setViewWifi(s, 0);
                Log.e("Vltz", s);
            } else if (s.contains("F00F0B01")) {
                setViewWifi(s, 1);
                Log.e("Vltz", s);
            } else if (s.contains("F00F08")) {
                setMuteSwitch(s);
                Log.e("Vltz", s);
            }
        }
    }

    private void setMuteSwitch(String str) {
        // Chars 34–35 hold one hex byte; only "01" turns mute on, any other value turns it off. A
        // string shorter than 36 chars throws StringIndexOutOfBoundsException.
        MyPianoActivity.isNoVoice = "01".equals(str.substring(34, 36));
        cbSwitch.setChecked(MyPianoActivity.isNoVoice);
    }

    /**
     * Each field is two hex chars at a fixed offset, e.g. chars 8–9 "7F" give 127. Chars 16–23 are
     * skipped. Nothing is range-checked, and a short string throws
     * StringIndexOutOfBoundsException.
     */
    private void setView(String s) {
        String digital = s.substring(8, 10);
        String type = s.substring(10, 12);
        String hunxiangmode = s.substring(12, 14);
        String hunxiangpower = s.substring(14, 16);
        String hechengpower = s.substring(24, 26);
        String caiyang = s.substring(26, 28);
        String sdldPianyi = s.substring(28, 30);
        String shoudongdld = s.substring(30, 32);
        int i1 = Integer.parseInt(digital, 16);
        // The slider gets the raw value, but the label is floored at 5, the same rule the volume
        // slider uses. For example "03" sets the bar to 3 and shows "5".
        sbVolume.setProgress(i1);
        i1 = i1 < 5 ? 5 : i1;
        tvNumVolume.setText("" + i1);
        // The hex tone number is compared as a decimal string with the instrument ids, e.g. "0A"
        // matches id "10". If nothing matches, the previous label stays.
        int i3 = Integer.parseInt(type, 16);
        for (XmlParseUtils.Instrument instrument : instrumentList) {
            if (String.valueOf(i3).equals(instrument.getId())) {
                tvTimbreChose.setText(instrument.getName());
                break;
            }
        }
        // Mode values 0–4 map to the same radio buttons as onViewClicked; any other value leaves
        // the current selection unchanged.
        int i2 = Integer.parseInt(hunxiangmode, 16);

        switch (i2) {
            case 0:
                off.setChecked(true);
                break;
            case 1:
                shinei.setChecked(true);
                break;
            case 2:
                dating1.setChecked(true);
                break;
            case 3:
                dating2.setChecked(true);
                break;
            case 4:
                wutai.setChecked(true);
                break;
        }
        int i4 = Integer.parseInt(hunxiangpower, 16);
        sbHunxiangPower.setProgress(i4);
        tvNumHunxiangPower.setText("" + i4);

        int i5 = Integer.parseInt(hechengpower, 16);
        sbHechangPower.setProgress(i5);
        tvNumHechangPower.setText("" + i5);

        // The field at chars 26–27 drives the brightness slider, not sbCaiyang.
        int i6 = Integer.parseInt(caiyang, 16);
        sbBright.setProgress(i6);
        tvNumBright.setText("" + i6);

        int i7 = Integer.parseInt(sdldPianyi, 16);
        sbSdldbc.setProgress(i7);
        tvSdldbc.setText("" + i7);

        int i8 = Integer.parseInt(shoudongdld, 16);
        // Hand calibration is floored at 1 for both the slider and the label, so "00" shows 1.
        i8 = i8 < 1 ? 1 : i8;
        sbHandCalibration.setProgress(i8);
        tvHandSize.setText("" + i8);
    }

    /**
     * The WiFi layout has the same field order as setView but starts at char 32, and it splits the
     * eight values across two frames of four two-char fields.
     */
    private void setViewWifi(String s, int cmdId) {
        if (cmdId == 0) {
            String digital = s.substring(32, 34);
            String type = s.substring(34, 36);
            String hunxiangmode = s.substring(36, 38);
            String hunxiangpower = s.substring(38, 40);

            // Same floor of 5 for the volume label as in setView.
            int i1 = Integer.parseInt(digital, 16);
            sbVolume.setProgress(i1);
            i1 = i1 < 5 ? 5 : i1;
            tvNumVolume.setText("" + i1);
            int i3 = Integer.parseInt(type, 16);
            for (XmlParseUtils.Instrument instrument : instrumentList) {
                if (String.valueOf(i3).equals(instrument.getId())) {
                    tvTimbreChose.setText(instrument.getName());
                    break;
                }
            }
            int i2 = Integer.parseInt(hunxiangmode, 16);

            switch (i2) {
                case 0:
                    off.setChecked(true);
                    break;
                case 1:
                    shinei.setChecked(true);
                    break;
                case 2:
                    dating1.setChecked(true);
                    break;
                case 3:
                    dating2.setChecked(true);
                    break;
                case 4:
                    wutai.setChecked(true);
                    break;
            }
            int i4 = Integer.parseInt(hunxiangpower, 16);
            sbHunxiangPower.setProgress(i4);
            tvNumHunxiangPower.setText("" + i4);
        } else {
            String hechengpower = s.substring(32, 34);

            String caiyang = s.substring(34, 36);

            String sdldPianyi = s.substring(36, 38);

            String shoudongdld = s.substring(38, 40);

            int i5 = Integer.parseInt(hechengpower, 16);
            sbHechangPower.setProgress(i5);
            tvNumHechangPower.setText("" + i5);

            int i6 = Integer.parseInt(caiyang, 16);
            sbBright.setProgress(i6);
            tvNumBright.setText("" + i6);

            int i7 = Integer.parseInt(sdldPianyi, 16);
            sbSdldbc.setProgress(i7);
            tvSdldbc.setText("" + i7);

            // Same floor of 1 as in setView, applied to both the bar and the label.
            int i8 = Integer.parseInt(shoudongdld, 16);
            i8 = i8 < 1 ? 1 : i8;
            sbHandCalibration.setProgress(i8);
            tvHandSize.setText("" + i8);
        }
    }

    /**
     * Reads the asset sound.xml and flattens each group's getLikeList into instrumentList. Any
     * exception is only printed, so the list keeps whatever was added before the failure and tone
     * lookups simply find no match.
     */
    private void instrument() {
        List<XmlParseUtils.Instruments> mylist = null;
        final InputStream inputStream;
        //读取xml文件
        try {
            inputStream = context.getAssets().open("sound.xml");
            XmlParseUtils xmlParser = new XmlParseUtils();
            mylist = xmlParser.parserXml(inputStream);
            if (mylist != null) {
                for (XmlParseUtils.Instruments instruments : mylist) {
                    instrumentList.addAll(instruments.getLikeList());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void initdata() {
        // Defaults when nothing is saved: volume 127, brightness 64, reverb off, hand calibration
        // 12 and caiyang 1.
        int i1 = sharedPreference.getInt("volume", 127);
        sbVolume.setProgress(i1);
        i1 = i1 < 5 ? 5 : i1;
        tvNumVolume.setText("" + i1);
        sbBright.setProgress(sharedPreference.getInt("bright", 64));
        tvNumBright.setText("" + sharedPreference.getInt("bright", 64));
        int i = sharedPreference.getInt("hunxiangmode", 0);
        switch (i) {
            case 0:
                off.setChecked(true);
                break;
            case 1:
                shinei.setChecked(true);
                break;
            case 2:
                dating1.setChecked(true);
                break;
            case 3:
                dating2.setChecked(true);
                break;
            case 4:
                wutai.setChecked(true);
                break;
        }
        // The power and compensation values are applied only when the stored value is above 0. A
        // stored 0, or a missing key, leaves the layout's own initial progress.
        if (sharedPreference.getInt("hunxiangpower", 0) > 0) {
            sbHunxiangPower.setProgress(sharedPreference.getInt("hunxiangpower", 0));
            tvNumHunxiangPower.setText("" + sharedPreference.getInt("hunxiangpower", 0));
        }
        if (sharedPreference.getInt("hecheng", 0) > 0) {
            sbHechangPower.setProgress(sharedPreference.getInt("hecheng", 0));
            tvNumHechangPower.setText("" + sharedPreference.getInt("hecheng", 0));
        }
        if (sharedPreference.getInt("caijipianyi", 0) > 0) {
            sbLidubuchang.setProgress(sharedPreference.getInt("caijipianyi", 0));
            // The label shows the slider value minus 96, e.g. a stored 100 displays "4", which
            // matches onProgressChanged.
            tvLidubuchang.setText("" + (sharedPreference.getInt("caijipianyi", 0) - 96));
        }

        // Floored at 1 for both the bar and the label, as in setView.
        int i4 = sharedPreference.getInt("caijilidubc", 12);
        i4 = i4 < 1 ? 1 : i4;
        sbHandCalibration.setProgress(i4);
        tvHandSize.setText("" + i4);
        if (sharedPreference.getInt("soundldbc", 0) > 0) {
            sbSdldbc.setProgress(sharedPreference.getInt("soundldbc", 0));
            tvSdldbc.setText("" + sharedPreference.getInt("soundldbc", 0));
        }
        // Falls back to the R.string.timbre_chose prompt until a tone has been picked.
        tvTimbreChose.setText(SharedPreferencesUtils.getString("yinse", getString(R.string.timbre_chose)));
        int i5 = sharedPreference.getInt("caijildyz", 1);
        // The bar gets the raw value, but the label is floored at 1.
        sbCaiyang.setProgress(i5);
        i5 = i5 < 1 ? 1 : i5;
        tvNumCaiyang.setText("" + i5);
    }


    private void initseekbar() {
        sbVolume.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbBright.setOnSeekBarChangeListener(onSeekBarChangeListener);

        sbHunxiangPower.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbHechangPower.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbLidubuchang.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbSdldbc.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbHandCalibration.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbCaiyang.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * One listener serves all eight sliders. Labels update live during a drag, but a command is
     * sent and saved only once, on release. Programmatic setProgress calls pass fromUser false, so
     * their callers set the labels themselves.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                switch (seekBar.getId()) {
                    case R.id.sb_volume:
                        // Values below 5 still show "5", matching the floor applied when sending.
                        if (progress < 5) {
                            tvNumVolume.setText("5");
                        } else {
                            tvNumVolume.setText("" + progress);
                        }
                        break;
                    case R.id.sb_hunxiang_power:
                        tvNumHunxiangPower.setText("" + progress);
                        break;
                    case R.id.sb_hechang_power:
                        tvNumHechangPower.setText("" + progress);
                        break;
                    case R.id.sb_lidubuchang:
                        // Shown as a signed offset from 96, e.g. progress 90 displays "-6".
                        tvLidubuchang.setText("" + (progress - 96));
                        break;
                    case R.id.sb_sdldbc:
                        tvSdldbc.setText("" + progress);
                        break;
                    case R.id.sb_hand_calibration:
                        // Zero is shown as 1, matching the floor applied in onStopTrackingTouch.
                        progress = progress == 0 ? 1 : progress;
                        tvHandSize.setText("" + progress);
                        break;
                    case R.id.sb_caiyang:
                        progress = progress == 0 ? 1 : progress;
                        tvNumCaiyang.setText("" + progress);
                        break;
                    case R.id.sb_bright:
                        tvNumBright.setText("" + progress);
                        break;
                }

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.sb_volume:
                    int progress = seekBar.getProgress();
                    // The piano gets the floored value, but the raw progress is saved. For
                    // example, progress 2 sends 5 and stores 2, and initdata floors the label
                    // again on reload.
                    progress = progress < 5 ? 5 : progress;
                    pianoUtilSet.setPianoVolume((byte) progress);
                    storeValue("volume", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_hunxiang_power:
                    pianoUtilSet.setReverberationEffectPower((byte) seekBar.getProgress());
                    storeValue("hunxiangpower", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_hechang_power:
                    pianoUtilSet.setHechangEffectPower((byte) seekBar.getProgress());
                    storeValue("hecheng", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_lidubuchang:
                    // The device gets the signed offset as a byte, e.g. progress 90 sends -6
                    // (0xFA). The preference keeps the unshifted progress so initdata can restore
                    // the slider.
                    pianoUtilSet.setLiduBuchang((byte) (seekBar.getProgress() - 96));
                    storeValue("caijipianyi", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_hand_calibration:
                    int progress1 = seekBar.getProgress();
                    // Same pattern as volume: 0 is sent as 1, but the raw 0 is saved.
                    progress1 = progress1 < 1 ? 1 : progress1;
                    pianoUtilSet.setHandCalibration((byte) progress1);
                    storeValue("caijilidubc", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_sdldbc:
                    pianoUtilSet.setSoundBuchang((byte) seekBar.getProgress());
                    storeValue("soundldbc", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_caiyang:
                    int progress2 = seekBar.getProgress();
                    progress2 = progress2 < 1 ? 1 : progress2;
                    pianoUtilSet.setSoundHuozhi((byte) progress2);
                    storeValue("caijildyz", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_bright:
                    pianoUtilSet.setPianoLiangdu((byte) seekBar.getProgress());
                    storeValue("bright", (byte) seekBar.getProgress());
                    break;
            }
        }
    };

    @OnClick({R.id.dating1, R.id.dating2, R.id.off, R.id.shinei, R.id.wutai})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dating1:
                pianoUtilSet.choceReverberationEffect((byte) 0x02);
                storeValue("hunxiangmode", 2);
                break;
            case R.id.dating2:
                pianoUtilSet.choceReverberationEffect((byte) 0x03);
                storeValue("hunxiangmode", 3);
                break;
            case R.id.off:
                pianoUtilSet.choceReverberationEffect((byte) 0x00);
                storeValue("hunxiangmode", 0);
                break;
            case R.id.shinei:
                pianoUtilSet.choceReverberationEffect((byte) 0x01);
                storeValue("hunxiangmode", 1);
                break;
            case R.id.wutai:
                pianoUtilSet.choceReverberationEffect((byte) 0x04);
                storeValue("hunxiangmode", 4);
                break;
        }
    }

    /**
     * commit writes synchronously on the calling thread, so the value is on disk once this
     * returns.
     */
    private void storeValue(String key, int value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the view itself stays in the field for reuse.
        unbinder.unbind();
    }

    // 音色选择
    @OnClick(R.id.rl_timbre_chose)
    public void onViewClicked() {
        // Opens the tone chooser screen through BaseFragment's openActivity helper.
        openActivity(ChoseYinseNomalActivity.class);
    }

    /**
     * Starting at -1 lets the first click always pass the 500 ms check.
     */
    private long lastTime = -1;

    @OnClick(R.id.rl_quiet_switch)
    public void onRlQuietSwitchClicked() {
        long thisTime = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted click are dropped. Only accepted clicks move
        // lastTime, so clicks at 1000, 1300 and 1600 ms accept the first and third.
        if (thisTime - lastTime < 500) {
            // 快速点击忽略
            return;
        }
        lastTime = thisTime;
        // The row, not the checkbox, takes the click, so the box is toggled here; checked means
        // silence is on.
        cbSwitch.setChecked(!cbSwitch.isChecked());
        if (cbSwitch.isChecked()) {
            // 关闭发声
            MyPianoActivity.isNoVoice = true;
            pianoUtilSet.setSilenceOpen();
        } else {
            // 打开发声
            MyPianoActivity.isNoVoice = false;
            pianoUtilSet.setSilenceClose();
        }
        // Posting the mute change lets onEvent(String) handlers, this fragment's included, copy
        // the static flag into their checkboxes.
        EventBus.getDefault().post(EventConstat.EVENT_MUTE_STATE_CHANGE);
    }

    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局
        // The callback gets the selected first-level and second-level indexes, reads the label
        // from values, and looks up its id in idMap. A label with no idMap entry passes null to
        // Integer.valueOf, which throws NumberFormatException.
        pvCustomOptions = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            tvTimbreChose.setText("" + values.get(options1).get(option2));
            int i = Integer.valueOf(idMap.get(values.get(options1).get(option2)));
            pianoUtilSet.choseTone((byte) i);
            SharedPreferencesUtils.saveString("yinse", values.get(options1).get(option2));
        })
                .setLayoutRes(R.layout.picker_sound, pickerView -> {
                    final TextView tvFinish = (TextView) pickerView.findViewById(R.id.tv_finish);
                    final TextView tvCancel = (TextView) pickerView.findViewById(R.id.tv_cancel);
                    tvFinish.setOnClickListener(v -> {
                        // returnData fires the selection callback above before the dialog closes;
                        // Cancel closes it without selecting.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    });
                    tvCancel.setOnClickListener(v -> pvCustomOptions.dismiss());
                })
                .isDialog(true)
                .build();
        // names and values must line up by index: values.get(n) holds the choices shown under
        // names.get(n).
        pvCustomOptions.setPicker(names, values);
        pvCustomOptions.show();
    }

    @OnClick(R.id.rl_junheng_chose)
    public void onJunhengClicked() {
        // Opens the equalizer screen directly with the fragment's context rather than through
        // openActivity.
        Intent intent1 = new Intent(context, JunHengActivity.class);
        context.startActivity(intent1);
    }
}
