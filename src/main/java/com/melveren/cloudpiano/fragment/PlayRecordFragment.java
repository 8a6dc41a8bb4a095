/*
 * Fragment that lists the user's play records fetched from the server and feeds them to the host
 * PlayListActivity's shared PlayMidiUtils player. onCreateView borrows the activity's playback
 * bar, volume panel and player, builds the list, requests page 1 and restores the saved volume.
 * OnSuccess turns the SongPlayBean records into the SelectionData list that the adapter and the
 * player both receive. Tapping a row gives that list to the player's service when the service
 * holds a different one, then starts playback at the tapped index. Both seek bars are debounced
 * through the player's handler, and onResume either pushes timing config to the network MIDI
 * device or pauses playback when no piano is connected.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.PlayListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.PlayfragmentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSongPlayListBean;
import com.melveren.cloudpiano.bean.SongPlayBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class PlayRecordFragment extends BaseFragment {
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.recycler_organization_learning)
    RecyclerView recyclerOrganizationLearning;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    /**
     * Page sent by getData; it is reset to 1 before each fresh load so OnSuccess replaces
     * songPlayBeanList instead of appending to it.
     */
    public int pageNo = 1;
    Unbinder unbinder;
    /**
     * Inflated once and reused on later onCreateView calls, while ButterKnife rebinds it each
     * time.
     */
    private View rootView;
    private PlayfragmentAdapter adapter;
    LinearLayout llPlay;
    /**
     * Raw server records gathered across pages; OnFailed and the offline path in getData show the
     * error container only while this is empty.
     */
    private List<SongPlayBean> songPlayBeanList = new ArrayList<>();
    /**
     * Cleared when page 1 arrives and set when a page returns no records or fewer than 20.
     */
    private boolean isOver = false;
    LinearLayout llPianoVoice;
    SeekBar seekBarVol;
    TextView textViewVol;
    /**
     * Static value that initView restores into the playback seek bar only when it is positive; the
     * initial -1 leaves the bar unchanged.
     */
    private static int seekBarPlayProgress = -1;
    public PlayMidiUtils playMidiUtils;
    SeekBar sbPlay;
    /**
     * SelectionData rows built from songPlayBeanList; this instance goes to the adapter and the
     * player, and is compared with the service's list to decide whether playback must be set up
     * again.
     */
    private List<SelectionData> list = new ArrayList<>();
    CircleImageView ivCirclePlay;
    ImageView ivPlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_play, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // These views and the player belong to PlayListActivity, so context must be that activity
        // or the cast throws ClassCastException.
        llPlay = ((PlayListActivity) context).getLlPlay();
        llPianoVoice = ((PlayListActivity) context).getLlPianoVoice();
        seekBarVol = llPianoVoice.findViewById(R.id.seekBarVol);
        textViewVol = llPianoVoice.findViewById(R.id.textViewVol);
        sbPlay = llPlay.findViewById(R.id.sb_play);
        ivCirclePlay = llPlay.findViewById(R.id.iv_circle_play);
        ivPlay = llPlay.findViewById(R.id.iv_play);
        playMidiUtils = ((PlayListActivity) context).getPlayMidiUtils();
        // The player reports the playing index: -1 refreshes every row, and any other value
        // highlights that row.
        playMidiUtils.setCallBack(new PlayMidiUtils.ChangeCallBack() {
            @Override
            public void getPosition(int pos) {
                if (pos == -1) {
                    adapter.notifyDataSetChanged();
                } else
                    adapter.setCurrentplayposition(pos);

            }

            @Override
            public void todo() {

            }
        });
        // initView must run before getData so that the adapter exists when the callback above or
        // OnSuccess uses it, and initServie relies on the volume views fetched above.
        initView();
        pageNo = 1;
        getData();
        initServie();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a BLE or Wi-Fi piano the volume panel is shown and the stored timing is sent to the
        // network device.
        if (application.isConnectBLE || application.isConnectWifi) {
            llPianoVoice.setVisibility(View.VISIBLE);
            if (playMidiUtils.myNetMidiDevice != null) {
                playMidiUtils.myNetMidiDevice.setSendMode(application.getUseConnecttion());
                // The stored "time" (default 28) is scaled by 100 and increased by 200, clamped to
                // 200..8000, divided by 5 and split into high and low bytes; the default gives
                // 3000, then 600, then bytes 2 and 88.
                int sendTime = SharedPreferencesUtils.getInt("time", 28);
                sendTime = sendTime * 100;
                sendTime += 200;
                int e = 200 > sendTime ? 200 : sendTime;
                e = e > 8000 ? 8000 : e;

                e = e / 5;

                int b1 = (e >> 8) & 0xff;
                int b2 = e & 0xff;
                playMidiUtils.myNetMidiDevice.writeConfigTime((byte) 0x06, (byte) b1, (byte) b2);
                // Only while the sequencer runs is the player told to apply its data again with
                // the new settings.
                if (playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.setData(false);
                }
            }
        } else {
            // Without a connection the panel is hidden and running playback is paused, with the
            // icon and the static isPause flag set to match.
            llPianoVoice.setVisibility(View.GONE);
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any animation on the circular cover image while the fragment is not in the
        // foreground.
        ivCirclePlay.clearAnimation();
    }

    private void initView() {
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(context));
        recyclerOrganizationLearning.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // The adapter shares the list instance and also receives this fragment.
        adapter = new PlayfragmentAdapter(context, list, R.layout.item_play_fragment_list, this);
        recyclerOrganizationLearning.setAdapter(adapter);
        seekBarVol.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // The label shows progress cast to a signed byte, so values above 127 wrap; for example
        // 200 is shown as -56.
        textViewVol.setText("" + Byte.toString((byte) seekBarVol.getProgress()));
        sbPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        if (seekBarPlayProgress > 0) {
            sbPlay.setProgress(seekBarPlayProgress);
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Without Wi-Fi or BLE the player shows its dialog and nothing is played.
                if (!application.isConnectWifi() && !application.isConnectBLE()) {
                    playMidiUtils.showDialog();
                    return;
                }
                // When the service already holds this list, tapping the row that is playing while
                // isRun is set does nothing; otherwise initData gives this list to the service
                // before setData.
                if (list.equals(playMidiUtils.myPianoService.getList())) {
                    if (PlayMidiUtils.position == position && PlayMidiUtils.isRun) {
                        return;
                    }
                } else {
                    initData();
                    playMidiUtils.setData();
                }
                playMidiUtils.setMyList(list);
                // The callback is registered again with the same behaviour as in onCreateView.
                playMidiUtils.setCallBack(new PlayMidiUtils.ChangeCallBack() {
                    @Override
                    public void getPosition(int pos) {
                        if (pos == -1) {
                            adapter.notifyDataSetChanged();
                        } else
                            adapter.setCurrentplayposition(pos);
                    }

                    @Override
                    public void todo() {

                    }
                });
                // The index wraps: past the end becomes 0 and a negative index becomes the last
                // row.
                PlayMidiUtils.position = position;
                if (PlayMidiUtils.position >= list.size())
                    PlayMidiUtils.position = 0;
                else if (PlayMidiUtils.position < 0)
                    PlayMidiUtils.position = list.size() - 1;
                playMidiUtils.playStart();
                adapter.setCurrentplayposition(position);
            }
        });

    }

    private void initServie() {
       // Preference file "Volume", key "PlayMidi", default 60; onStopTrackingTouch writes the same
       // key.
       final SharedPreferences sp = context.getSharedPreferences("Volume", Context.MODE_PRIVATE);
        PlayMidiUtils.seekBarVolProgress = sp.getInt("PlayMidi", 60);
        if (PlayMidiUtils.seekBarVolProgress >= 0) {
            seekBarVol.setProgress(PlayMidiUtils.seekBarVolProgress);
            textViewVol.setText("" + Byte.toString((byte) (seekBarVol.getProgress())));
            // The sequencer can be null when this runs, so the volume is applied to it only when
            // it exists.
            if (playMidiUtils.sequencer != null)
                playMidiUtils.sequencer.setVolume(PlayMidiUtils.seekBarVolProgress);
        }
    }

    /**
     * One listener serves both seek bars and tells them apart by view id.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //SeekBar被改变后处理逻辑
            switch (seekBar.getId()) {
                case R.id.seekBarVol:
                    // Only user drags count: the label updates at once, and handler message 3 is
                    // removed and posted again 800 ms later, so a burst of drag events leaves one
                    // pending message.
                    if (fromUser) {
                        PlayMidiUtils.seekBarVolProgress = progress;
                        textViewVol.setText("" + Byte.toString((byte) PlayMidiUtils.seekBarVolProgress));
                        playMidiUtils.getHandler().removeMessages(3);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(3, 800);
                    }
                    break;
                case R.id.sb_play:
                    // isuserchangeplay is set, and handler message 4 is debounced the same way
                    // with a 900 ms delay.
                    if (fromUser) {
                        PlayMidiUtils.isuserchangeplay = true;
                        playMidiUtils.getHandler().removeMessages(4);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(4, 900);
                    }
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //SeekBar停止滑动处理逻辑
            if (seekBar.getId() == R.id.seekBarVol) {
                playMidiUtils.myNetMidiDevice.writeConfigMsg((byte) 0xF0, (byte) 0x02, (byte) seekBarVol.getProgress());
                playMidiUtils.sequencer.setVolume(seekBarVol.getProgress());
                SharedPreferences sp = context.getSharedPreferences("Volume", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt("PlayMidi", seekBarVol.getProgress());
                ed.putString("ChangeMidi", "true");
                // commit writes synchronously; "ChangeMidi" is stored as the string "true".
                ed.commit();
            }
        }
    };

    /**
     * Requests one page of 50 records for the current user; the page fields are nested as a JSON
     * string inside the body, and the response reaches OnSuccess or OnFailed through mcallpolicy's
     * callback.
     */
    public void getData() {
        // When offline it shows the error container if nothing is loaded yet, shows a toast and
        // stops the activity's progress dialog; the request below is still enqueued.
        if (!NetHelper.isNetWorkAvailable(context)) {
            if (songPlayBeanList == null || songPlayBeanList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity != null) {
                baseActivity.stopProgressDialog();
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        Map<String, Object> params2 = new HashMap<>();
        params2.put("pageSize", 50);
        params2.put("pageNo", pageNo);
        params.put("page", RetrofitUtils.getJson(params2));
        RetrofitUtils.getInstance().getSongPlayList(RetrofitUtils.getJsonRequestBody(params)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        // Any successful response hides the error container.
        flContener.setVisibility(View.GONE);
        if (o instanceof GsonSongPlayListBean) {
            List<SongPlayBean> list = ((GsonSongPlayListBean) o).getResultData().getList();

            // Page 1 replaces the accumulated records, while later pages append to them.
            if (pageNo == 1) {
                songPlayBeanList.clear();
                isOver = false;
            }
            if (list.size() > 0) {
                songPlayBeanList.addAll(list);
                if (list.size() < 20)
                    isOver = true;
            } else {
                isOver = true;
            }
            // Rows are rebuilt from every accumulated record: midiId becomes the id, the record id
            // goes into releasedate, and the one cover fills both sizes.
            if (songPlayBeanList.size() > 0) {
                this.list.clear();
                for (SongPlayBean song : songPlayBeanList) {
                    SelectionData selectionData = new SelectionData();
                    selectionData.setId(song.getMidiId());
                    selectionData.setAuthorName(song.getAuthorName());
                    selectionData.setCoverMax(song.getCover());
                    selectionData.setCoverMin(song.getCover());
                    selectionData.setMidiPath(song.getMidiPath());
                    selectionData.setWorksName(song.getName());
                    selectionData.setMusic(song.getMusic());
                    selectionData.setReleasedate(song.getId());
                    this.list.add(selectionData);
                }
            }
            adapter.notifyDataSetChanged();
            // With no records the playback bar is hidden and the empty message is shown instead.
            if (songPlayBeanList.size() == 0) {
                llPlay.setVisibility(View.GONE);
                rlNomsg.setVisibility(View.VISIBLE);
                tvNomsg.setText("暂无播放的歌曲");
            }
            playMidiUtils.getMyList();
            // The player receives the rows; with no sequencer it stops here, and when idle
            // initData first makes sure the service holds this list.
            playMidiUtils.setMyList(this.list);
            if (playMidiUtils.sequencer == null)
                return;
            if (!playMidiUtils.sequencer.isRunning) {
                initData();
                playMidiUtils.setData(false);
            } else {
                playMidiUtils.setData(false);
            }
        }
    }

    @Override
    public void OnFailed(int errorCode, String msg) {
        super.OnFailed(errorCode, msg);
        // A failed refresh keeps the rows already shown, and the error container appears only when
        // nothing has loaded.
        if (songPlayBeanList == null || songPlayBeanList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the service's list is null, empty or different, it resets the stored bizId, playType (3)
     * and mylike (0), sets isAdd, gives this list to the service and starts from position 0. A
     * position of -1 takes the service's current index, falling back to 0, and playback is paused
     * when no piano is connected.
     */
    private void initData() {
        List<SelectionData> list = playMidiUtils.myPianoService.getList();
        if (list == null || list.size() <= 0 || !list.equals(this.list)) {
            SharedPreferencesUtils.saveString("bizId", "");
            SharedPreferencesUtils.saveInt("playType", 3);
            SharedPreferencesUtils.saveInt("mylike", 0);
            playMidiUtils.isAdd = true;
            playMidiUtils.myPianoService.setList(this.list);
            PlayMidiUtils.position = 0;
        }
        if (PlayMidiUtils.position == -1) {
            PlayMidiUtils.position = playMidiUtils.myPianoService.getCurrent();

            if (PlayMidiUtils.position == -1)
                PlayMidiUtils.position = 0;
        } else {
            playMidiUtils.myPianoService.getCurrent();
        }
        if (!application.isConnectBLE() && !application.isConnectWifi()) {
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife-bound views; rootView is kept for reuse.
        unbinder.unbind();
    }

    /**
     * The btn_send click reloads from page 1 behind the activity's progress dialog.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        ((BaseActivity) context).showProgressDialog();
        pageNo = 1;
        getData();
    }
}
