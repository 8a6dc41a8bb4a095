/*
 * Screen for assigning tones to six piano channels: it builds one PianoStatuBean per channel from
 * an intent list or from saved preferences, shows them in a two-column grid, and sends each
 * channel's tone to the MIDI device as a seven-byte message. The instrument catalog is read from
 * the sound.xml asset into instrumentMap before channels are built, so names can be looked up by
 * id. When an Instrument event arrives, the channel at the static currentindex gets the new tone,
 * the choice is saved as most recent, and the device is updated. Channel state is written back to
 * preferences on every stop, and a disconnect broadcast, registered only while resumed, sends the
 * user to BleConnectActivity.
 */
package com.melveren.cloudpiano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.PianoCtrolAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.PianoStatuBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.XmlParseUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类描述：钢琴音色（音质）设置页面
 */
public class PianoTuttimanagerActivity extends BaseActivity {
    /**
     * Channel number (1 to 6) being edited, with -1 meaning none. It is static and reset in
     * onCreate, and onEvent(Instrument) indexes sites with it minus one, so it must hold a valid
     * channel before an instrument event arrives.
     */
    public static int currentindex = -1;
    @BindView(R.id.yjliandong)
    Button yjliandong;
    @BindView(R.id.yjjinying)
    Button yjjinying;
    @BindView(R.id.pianoControll)
    RecyclerView pianoControll;
    PianoCtrolAdapter adapter;
    /**
     * Instrument id string to Instrument, filled by initData; the keys are the same strings that
     * appear in the timbreId list.
     */
    private Map<String, XmlParseUtils.Instrument> instrumentMap = new HashMap<>();
    /**
     * One entry per channel, shared with the adapter, which reads it on each notifyDataSetChanged;
     * it is replaced wholesale during onCreate, so the adapter must be created after the list is
     * final.
     */
    private List<PianoStatuBean> sites = new ArrayList<>();
    /**
     * Recently chosen tone names, newest first; replaced from preferences on restore (possibly
     * with null) and rewritten by storeyinse.
     */
    private String[] tags = new String[]{"", "", "",
            "", ""};
    /**
     * Set when a tone was just picked so the next onResume skips its device write; cleared on
     * create and before leaving for the connect screen.
     */
    boolean isbackfromYS = false;

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pianotuttimanager);
        ButterKnife.bind(this);
        currentindex = -1;
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("");
        pianoControll.setLayoutManager(new GridLayoutManager(mContext, 2));
        isbackfromYS = false;
        // Must run before the intent list is read, because the lookup below needs the instrument
        // names.
        initData();
        String peizhi = getIntent().getStringExtra("timbreId");
        // Example: timbreId "3,5,0,0,0,0" gives channels 1 to 6 with tones 3, 5, 0, 0, 0, 0, and
        // channel 1 is sent as f0 11 09 01 03 00 00. Only the first six entries are used; any
        // extra ones are ignored.
        if (!TextUtils.isEmpty(peizhi) && peizhi.split(",").length >= 6) {
            String[] peizhis = peizhi.split(",");
            sites = new ArrayList<>();
            for (int i = 1; i <= 6; i++) {
                PianoStatuBean status = new PianoStatuBean();
                status.setBianhao(i);
                status.setIsliandong(false);
                status.setJinyin(false);
                status.setShitin(false);
                int a = Integer.valueOf(peizhis[i - 1]);
                status.setYinse(a);
                status.setYinsename(instrumentMap.get(peizhis[i - 1]).getName());
                MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{(byte) 0xf0, 0x11,
                        0x09, (byte) i, (byte) a, 0x00, 0x00});
                sites.add(status);
            }
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PianoTuttimanagerActivity.this);
            Gson gson = new Gson();
            try {
                // Restore path: a missing or malformed preference makes parsing or the loop throw,
                // and the catch turns that into sites = null so the defaults below apply.
                tags = gson.fromJson(sp.getString("yinse", ""), String[].class);
                PianoStatuBean[] beans = gson.fromJson(sp.getString("current_yingses", ""), PianoStatuBean[].class);
                for (PianoStatuBean statuBean : beans) {
                    // Channels are renumbered 1, 2, 3 and so on in stored order instead of keeping
                    // the saved number, and the link, mute and solo flags are cleared as on a
                    // fresh start.
                    statuBean.setBianhao(sites.size() + 1);
                    statuBean.setIsliandong(false);
                    statuBean.setJinyin(false);
                    statuBean.setShitin(false);
                    MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{(byte) 0xf0,
                            0x11, 0x09, (byte) statuBean.getBianhao(), (byte) statuBean.getYinse(), 0x00, 0x00});
                    sites.add(statuBean);
                }
            } catch (Exception e) {
                sites = null;
            }

            // Fewer than six restored channels are discarded entirely; the defaults use tone 0 and
            // an empty name and, unlike the branches above, send nothing to the device.
            if (sites == null || sites.size() < 6) {
                sites = new ArrayList<>();
                for (int i = 1; i <= 6; i++) {
                    PianoStatuBean status = new PianoStatuBean();
                    status.setBianhao(i);
                    status.setIsliandong(false);
                    status.setJinyin(false);
                    status.setShitin(false);
                    status.setYinse(0);
                    status.setYinsename("");
                    sites.add(status);
                }
            }
        }
        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
        // The adapter is built last so it holds the final sites list.
        adapter = new PianoCtrolAdapter(this, sites, R.layout.item_apianocontrolview);
        pianoControll.setAdapter(adapter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Channel state is saved on every stop, so the restore branch of onCreate picks it up next
        // time even if no tone was changed.
        storepeizhi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is only active while the screen
        // is in front.
        unregisterReceiver(receiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When returning from a tone pick, the device was already updated in onEvent, so this
        // write is skipped.
        if (!isbackfromYS) {
            MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
        }
        // Refresh the grid once a channel has been selected, so a tone name changed while away is
        // shown.
        if (currentindex != -1) {
            adapter.notifyDataSetChanged();
        }
        initBroadCaster();

    }

    /**
     * Applies a picked instrument to the current channel: its id must parse as an integer and
     * currentindex must be 1 to 6, or Integer.valueOf or sites.get throws.
     */
    public void onEvent(XmlParseUtils.Instrument instrument) {
        String hao = instrument.getId();
        String nme = instrument.getName();
        int hao1 = Integer.valueOf(hao);
        sites.get(currentindex - 1).setYinsename(nme);
        sites.get(currentindex - 1).setYinse(hao1);
        // Saving runs after the channel is updated, so the stored channel list already holds the
        // new tone.
        storeyinse(nme);
        isbackfromYS = true;
        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{(byte) 0xf0, 0x11,
                0x09, (byte) currentindex, (byte) hao1, 0x00, 0x00});

    }

    /**
     * Handles device replies; the Wifi form carries a 24-character prefix that is cut off, so both
     * forms reach initbh with the same layout.
     */
    public void onEventMainThread(BusEvent event) {

        if ("".equals(event.getMsg())) {
            String data = (String) event.getData();
            data = data.toUpperCase();
            if (data.contains("")) {
                initbh(data);
            }
        } else if ("Wifi".equals(event.getMsg())) {
            String data = (String) event.getData();

            data = data.toUpperCase();


            if (data.contains("")) {
                data = data.substring(24);
                initbh(data);
            }
        }

    }

    private void initbh(String data) {

        // Characters 6 and 7 are read as a hex byte, e.g. "0A" gives 10; any nonzero value shows
        // the warning, and data shorter than 8 characters throws.
        int bh = Integer.parseInt(data.substring(6, 8), 16);

        if (!"0".equals(bh + "")) {
            showTips();

        }

    }

    private void showTips() {

        // Confirming opens the connect screen and closes this one, clearing the flag before
        // finishing.
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                Intent intent = new Intent(PianoTuttimanagerActivity.this, BleConnectActivity.class);
                startActivity(intent);
                isbackfromYS=false;
                finish();
            }
        });
        dialogUtils.showDialog(this, getString(R.string.notifyTitle), "该钢琴不是教师琴");
    }


    @OnClick({R.id.yjliandong, R.id.yjjinying, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yjliandong:
                // A null tag means the toggle is off and 1 means on; the tag is the only record of
                // the button state, and onEvent(String) updates it the same way.
                if (yjliandong.getTag() == null) {
                    yjliandong.setTag(1);
                    yjliandong.setTextColor(getResources().getColor(R.color.white));
                    yjliandong.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
                    // Every channel follows the toggle, then the grid is redrawn from the updated
                    // beans.
                    for (PianoStatuBean statuBean : sites) {
                        statuBean.setIsliandong(true);

                    }

                    adapter.notifyDataSetChanged();
                    MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
                } else {
                    yjliandong.setTag(null);
                    yjliandong.setTextColor(getResources().getColor(R.color.yellow_tu));
                    yjliandong.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow_kuang));
                    for (PianoStatuBean statuBean : sites) {
                        statuBean.setIsliandong(false);
                    }
                    adapter.notifyDataSetChanged();
                    MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
                }
                break;
            case R.id.yjjinying:
                // Same scheme as the link toggle, applied to each channel's mute flag.
                if (yjjinying.getTag() == null) {
                    yjjinying.setTag(1);
                    yjjinying.setTextColor(getResources().getColor(R.color.white));
                    yjjinying.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
                    for (PianoStatuBean statuBean : sites) {
                        statuBean.setJinyin(true);

                    }
                    adapter.notifyDataSetChanged();
                    MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
                } else {
                    yjjinying.setTag(null);
                    yjjinying.setTextColor(getResources().getColor(R.color.yellow_tu));
                    yjjinying.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow_kuang));
                    for (PianoStatuBean statuBean : sites) {
                        statuBean.setJinyin(false);
                    }
                    adapter.notifyDataSetChanged();
                    MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
                }
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Keeps the two toggle buttons in step with channel flags changed elsewhere; only the button
     * tag and look change, and sites is left alone.
     */
    @Override
    public void onEvent(String ename) {
        if ("allnoliandong".equals(ename)) {
            yjliandong.setTag(null);
            yjliandong.setTextColor(getResources().getColor(R.color.yellow_tu));
            yjliandong.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow_kuang));
        } else if ("allliandong".equals(ename)) {
            yjliandong.setTag(1);
            yjliandong.setTextColor(getResources().getColor(R.color.white));
            yjliandong.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
        } else if ("allnojingyin".equals(ename)) {
            yjjinying.setTag(null);
            yjjinying.setTextColor(getResources().getColor(R.color.yellow_tu));
            yjjinying.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow_kuang));
        } else if ("alljingyin".equals(ename)) {
            yjjinying.setTag(1);
            yjjinying.setTextColor(getResources().getColor(R.color.white));
            yjjinying.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
        }
    }

    /**
     * Builds a fresh filter on each resume; only the disconnect action is listened for.
     */
    private void initBroadCaster() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        registerReceiver(receiver, intentFilter);


    }

    /**
     * On device disconnect the user is sent to the connect screen and this activity finishes.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ActionUtils.ACTION_DISCONNECT_DEVICE.equals(intent.getAction())) {
                Intent intent1 = new Intent(PianoTuttimanagerActivity.this, BleConnectActivity.class);
                startActivity(intent1);
                isbackfromYS=false;
                finish();
            }
        }
    };


    /**
     * Builds a most-recent list: the new name first, then earlier names minus duplicates of it,
     * stopping at 11. Example: tags [A,B,C] and item B give [B,A,C]. Null tags leave a one-element
     * list. It also saves sites, so it must run after the channel is updated.
     */
    public void storeyinse(String itemValue) {// 新选的音色排在最前，最多存11个
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PianoTuttimanagerActivity.this);
        SharedPreferences.Editor edit = sp.edit();
        Gson gson = new Gson();
        List<String> allyinse = new ArrayList<>();
        allyinse.add(itemValue);
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                // The check comes before each add, so a size of 10 still allows one more, giving
                // at most 11.
                if (allyinse.size() <= 10) {
                    if (tags[i].equals(itemValue)) {
                        continue;
                    }
                    allyinse.add(tags[i]);
                } else {
                    break;
                }
            }
        }
        tags = new String[allyinse.size()];
        tags = allyinse.toArray(tags);
        edit.putString("yinse", gson.toJson(tags));
        edit.commit();
        edit.putString("current_yingses", gson.toJson(sites));
        edit.commit();

    }

    /**
     * Saves only the channel list, under the same key the restore path of onCreate reads.
     */
    public void storepeizhi() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PianoTuttimanagerActivity.this);
        SharedPreferences.Editor edit = sp.edit();
        Gson gson = new Gson();
        edit.putString("current_yingses", gson.toJson(sites));
        edit.commit();
    }

    /**
     * Loads every Instrument from each group in sound.xml into instrumentMap, keyed by id; a later
     * duplicate id overwrites the earlier one. Any failure is only printed, so the map may be
     * empty or partly filled.
     */
    private void initData() {
        try {
            instrumentMap.clear();
            InputStream is = mContext.getAssets().open("sound.xml");
            XmlParseUtils xmlParseUtils = new XmlParseUtils();
            List<XmlParseUtils.Instruments> list = xmlParseUtils.parserXml(is);
            if (list != null) {
                for (XmlParseUtils.Instruments instruments : list) {
                    for (XmlParseUtils.Instrument instrument : instruments.getInstrumentList()) {
                        instrumentMap.put(instrument.getId(), instrument);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands off to the timing proxy, which runs onCreate$original.
        PianoTuttimanagerActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
