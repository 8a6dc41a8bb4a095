/*
 * Lists the songs stored on the connected piano and lets the user play one. onCreate builds a
 * PianoUtilSet whose write hook forwards four bytes to the bound service's device, then asks the
 * piano for its song list. The reply arrives later as a hex string in onEventMainThread, which
 * reads the song count and rebuilds the shared musics list that the adapter draws. Clicking an
 * item sends that song's 1-based index back through the same PianoUtilSet.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almevel.framework.adapter.OnItemClickListener;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.MyMusicAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.PianoUtilSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的音乐: 存在钢琴里的曲子 (查询 F0 0F 14, 钢琴回复 F0 0F 14 曲数); 点击播放 (F0 15 n), 删除 (F0 16 n)。
 */
public class MyMusicActivity extends BaseActivity {

    /** 钢琴里的一首曲子, index 从 1 开始 */
    public static class PianoMusic {
        public String name;
        public int index;

        public PianoMusic(String name, int index) {
            this.name = name;
            this.index = index;
        }
    }

    private List<PianoMusic> musics = new ArrayList<>();
    private MyMusicAdapter mAdapter;
    private PianoUtilSet pianoUtilSet;
    private TextView tvNomsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_music);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.my_music);
        findViewById(R.id.ll_back).setOnClickListener(this);
        tvNomsg = (TextView) findViewById(R.id.tv_nomsg);
        // The binder is null when no piano service is bound. The write hook then drops every
        // command, so no reply arrives and musics stays empty.
        final MyPianoService.MyBinder binder = application.getBinder();
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte b0, byte b1, byte b2, byte b3) {
                if (binder != null) {
                    binder.getMyNetMidiDevice().writeNoVolConfigMsg(b0, b1, b2, b3);
                }
            }
        };
        RecyclerView rvMusic = (RecyclerView) findViewById(R.id.rv_music);
        rvMusic.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list instance that onEventMainThread clears and refills in
        // place, so notifyDataSetChanged is enough to refresh it.
        mAdapter = new MyMusicAdapter(this, musics, R.layout.item_my_music, pianoUtilSet);
        rvMusic.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The index comes from two hex digits, so it is at most 255 and fits in the byte.
                // Values above 127 turn negative as a signed byte but keep the same bit pattern.
                pianoUtilSet.releMusic((byte) musics.get(position).index);
            }
        });
        if (binder != null) {
            binder.getMyNetMidiDevice().setNotify();
        }
        pianoUtilSet.getMusicList();
    }

    public void onEventMainThread(BusEvent event) {
        if (!"Ble".equals(event.getMsg()) && !"Wifi".equals(event.getMsg())) {
            return;
        }
        // Upper-casing lets the search match either hex case. For example, in "...F00F1403..." i
        // points at the F, and characters i+6 to i+8 are "03", which gives 3 songs.
        String data = String.valueOf(event.getData()).toUpperCase();
        int i = data.indexOf("F00F14");
        // Two hex digits must follow the six-character prefix. A missing or shorter reply leaves
        // the current list untouched.
        if (i < 0 || data.length() < i + 8) {
            return;
        }
        int count = Integer.parseInt(data.substring(i + 6, i + 8), 16);
        musics.clear();
        for (int n = 1; n <= count; n++) {
            // The reply carries only a count, so each name comes from a format resource filled
            // with n.
            musics.add(new PianoMusic(getString(R.string.piano_music_name, n), n));
        }
        // A count of 0 shows the empty-state text.
        tvNomsg.setVisibility(musics.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
