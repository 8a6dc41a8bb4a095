/*
 * Hosts three tabs (recent, liked, local) in R.id.fl_list above a mini play bar driven by
 * PlayMidiUtils. Each tab's fragment is created on first selection and reused afterwards. The
 * local tab is built here from the "Local" rows that DBManager returns. Its click handler feeds
 * that list into PlayMidiUtils and starts playback on the piano service. The getters expose the
 * play bar, the volume row and the PlayMidiUtils instance to the hosted fragments.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.fragment.MyLikeFragment;
import com.melveren.cloudpiano.fragment.PlayListFragment;
import com.melveren.cloudpiano.fragment.PlayRecordFragment;
import com.melveren.cloudpiano.utils.DBManager;
import com.melveren.cloudpiano.utils.PlayMidiUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 播放列表：最近播放 / 我喜欢的 / 本地 三个页签，底部是迷你播放条和钢琴音量（页签里的 Fragment 通过 getter 取用）
 */
public class PlayListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private LinearLayout llPlay;
    private LinearLayout llPianoVoice;
    /**
     * Created in onCreate and bound to the play bar; its receiver is registered there and released
     * in onDestroy.
     */
    private PlayMidiUtils playMidiUtils;
    /**
     * These fields cache each tab's fragment, so switching back to a tab reuses the same instance
     * instead of rebuilding it.
     */
    private Fragment recordFragment, likeFragment, localFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);
        llPlay = findViewById(R.id.ll_play);
        llPianoVoice = findViewById(R.id.ll_piano_voice);
        findViewById(R.id.ll_back).setOnClickListener(this);
        playMidiUtils = new PlayMidiUtils(mContext);
        playMidiUtils.setContentView(llPlay);
        // This registration is paired with unregisterReceiver in onDestroy; removing either side
        // leaves the two out of balance.
        playMidiUtils.initBrodcast();
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        // Checking the button fires onCheckedChanged, which is what loads the recent tab when the
        // screen opens.
        radioGroup.check(R.id.rb_recent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than like or local falls through to the recent-play fragment.
        Fragment fragment;
        if (checkedId == R.id.rb_like) {
            if (likeFragment == null) {
                likeFragment = new MyLikeFragment();
            }
            fragment = likeFragment;
        } else if (checkedId == R.id.rb_local) {
            if (localFragment == null) {
                localFragment = newLocalFragment();
            }
            fragment = localFragment;
        } else {
            if (recordFragment == null) {
                recordFragment = new PlayRecordFragment();
            }
            fragment = recordFragment;
        }
        // replace swaps the visible fragment in fl_list; the cached instances keep their state
        // across switches.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_list, fragment).commit();
    }

    // 本地播放列表（DBManager 的 table_LocalPlay），点击后按“本地”播放
    private Fragment newLocalFragment() {
        // The list is read once, when the tab is first created, and the click handler below
        // captures that same list object.
        DBManager dbManager = new DBManager(mContext);
        final List<SelectionData> list = dbManager.queryUserPlay("Local");
        PlayListFragment fragment = new PlayListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.midi_local));
        bundle.putSerializable("data", (Serializable) list);
        fragment.setArguments(bundle);
        fragment.setPlayListener(new PlayListFragment.playClickListener() {
            @Override
            public void sendClick(String title, int position) {
                // Playback needs a Wi-Fi or BLE link to the piano; without either, PlayMidiUtils
                // shows its dialog and nothing plays.
                if (!application.isConnectWifi() && !application.isConnectBLE()) {
                    playMidiUtils.showDialog();
                    return;
                }
                // The list and the static position are set before the service stops the current
                // song and starts the chosen index under the "本地" label. isRun and the play-bar
                // refresh are updated only after that.
                playMidiUtils.setMyList(list);
                PlayMidiUtils.position = position;
                playMidiUtils.myPianoService.playMidiStop();
                playMidiUtils.myPianoService.playMidiStart(position, "本地");
                PlayMidiUtils.isRun = true;
                playMidiUtils.setDataWithoutUpdatePosition(false);
            }
        });
        // Deleting an item removes it from the "Local" table by name only; the other callback
        // arguments are ignored.
        fragment.setListener((name, type, path, midiCover) -> dbManager.deletePlayList(name, "Local"));
        return fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PlayMidiUtils is always created in onCreate, so it exists when this runs.
        playMidiUtils.unregisterReceiver();
    }

    public LinearLayout getLlPlay() {
        return llPlay;
    }

    public LinearLayout getLlPianoVoice() {
        return llPianoVoice;
    }

    public PlayMidiUtils getPlayMidiUtils() {
        return playMidiUtils;
    }
}
