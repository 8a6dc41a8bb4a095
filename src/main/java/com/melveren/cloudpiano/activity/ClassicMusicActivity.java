/*
 * Lists one category of a paged music library, chosen by the intent extra "type", and plays the
 * tapped items through PlayMidiUtils. Pages are requested on reaching the list bottom, on
 * pull-to-refresh, on each resume and from the adapter callback. OnSuccess and OnFailed reset the
 * loading flags and merge results into dataList, which the player helper also receives. A tap
 * either plays within the list the player service already holds, or first hands dataList over
 * through initData. Volume and seek changes are deferred through handler messages, and the volume
 * is saved in the "Volume" preferences.
 */
package com.melveren.cloudpiano.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ClassicMusicAdapter;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonMusicLibraryListBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.AdapterCallback;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class ClassicMusicActivity extends ToolBarActivity {

    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.recycler_organization_learning)
    RecyclerView recyclerOrganizationLearning;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.iv_circle_play)
    CircleImageView ivCirclePlay;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.item_song_name)
    TextView itemSongName;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.textViewVol)
    TextView textViewVol;
    @BindView(R.id.seekBarVol)
    SeekBar seekBarVol;
    @BindView(R.id.sb_play)
    SeekBar sbPlay;
    @BindView(R.id.ll_piano_voice)
    LinearLayout llPianoVoice;

    /**
     * Static, so it persists across instances; -1 means unset, and only values above 0 are applied
     * to sbPlay.
     */
    private static int seekBarPlayProgress = -1;
    /**
     * 1-based page number; setting it to 1 before a request makes OnSuccess replace the list
     * instead of appending.
     */
    private int pageNo = 1;
    /**
     * Set when a page comes back short or empty, which stops further scroll-triggered loads until
     * page 1 is loaded again.
     */
    private boolean isOver = false;
    /**
     * Guards against the repeated onScrolled calls at the bottom sending several requests for the
     * next page.
     */
    private boolean isLoading = false;
    private List<SelectionData> dataList = new ArrayList<>();
    private ClassicMusicAdapter adapter;
    /**
     * Sent as midiType in requests and saved as "bizId" when this list is handed to the player.
     */
    private int type;
    private PlayMidiUtils playMidiUtils;

    /**
     * init registers listeners that use playMidiUtils, but they only run after it is assigned
     * below; setting sbPlay's progress in init calls the listener with fromUser false, which
     * touches nothing.
     */
    final void onCreateOriginal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classic_music);
        ButterKnife.bind(this);
        init();
        showProgressDialog();
        playMidiUtils = new PlayMidiUtils(mContext);
        playMidiUtils.setContentView(llPlay);
        playMidiUtils.initBrodcast();
    }

    private void init() {
        type = getIntent().getIntExtra("type", 0);
        // Types 0 and 1 share a title; any other value leaves the top bar untouched.
        switch (type) {
            case 0:
                setTopBar(getString(R.string.classic_music));
                break;
            case 1:
                setTopBar(getString(R.string.classic_music));
                break;
            case 2:
                setTopBar(getString(R.string.modern_music));
                break;
            case 4:
                setTopBar(getString(R.string.fashion_music));
                break;
            default:
                break;
        }
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ClassicMusicAdapter(mContext, dataList, R.layout.item_play_fragment_list);
        recyclerOrganizationLearning.setAdapter(adapter);
        adapter.setOnItemClickListener((position) -> {
            // playback needs a connected piano
            if (!application.isConnectWifi() && !application.isConnectBLE()) {
                playMidiUtils.showDialog();
                return;
            }
            boolean isNew;
            // If the service already holds an equal list, the tap plays within it, and tapping the
            // track that is already running does nothing; otherwise dataList is handed over first.
            if (dataList.size() > 0 && dataList.equals(playMidiUtils.myPianoService.getList())) {
                if (PlayMidiUtils.position == position && PlayMidiUtils.isRun) {
                    return;
                }
                isNew = true;
            } else {
                // hand this list over to the player service
                initData();
                playMidiUtils.setData();
                isNew = false;
            }
            // Wraps out-of-range positions: with 30 items, position 30 becomes 0 and -1 becomes
            // 29.
            PlayMidiUtils.position = position;
            if (PlayMidiUtils.position >= dataList.size()) {
                PlayMidiUtils.position = 0;
            } else if (PlayMidiUtils.position < 0) {
                PlayMidiUtils.position = dataList.size() - 1;
            }
            playMidiUtils.playStart(isNew);
        });
        recyclerOrganizationLearning.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot scroll further down, which
                // is what triggers the next page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver || isLoading) {
                        return;
                    } else {
                        isLoading = true;
                        pageNo = pageNo + 1;
                        getData();
                    }
                }
            }
        });
        // Pull-to-refresh restarts at page 1 so the result replaces the current items.
        swipeList.setOnRefreshListener(() -> {
            pageNo = 1;
            getData();
        });


        seekBarVol.setOnSeekBarChangeListener(onSeekBarChangeListener);
        textViewVol.setText("" + Byte.toString((byte) seekBarVol.getProgress()));

        sbPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        if (seekBarPlayProgress > 0) {
            sbPlay.setProgress(seekBarPlayProgress);
        }

        adapter.setAdapterCallback(new AdapterCallback() {
            @Override
            public void collect() {

                pageNo = 1;
                getData();
            }
        });
    }

    /**
     * Of the ids in the annotation, only R.id.btn_send has a case here, and it reloads from page
     * 1.
     */
    @OnClick({2131230987, 2131231530, 2131231561, 2131231547})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send://重新加载
                pageNo = 1;
                getData();
                break;
        }
    }

    private void getData() {
        // When offline, the empty-state container is shown only if nothing is loaded yet; the
        // loading flags are cleared so a later scroll or refresh can retry.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            if (dataList == null || dataList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            swipeList.setRefreshing(false);
            isLoading = false;
            return;
        }

        // Request body: deviceSN "1", midiType, userId and a "page" JSON string; for example, page
        // 2 sends pageSize 30 and pageNo 2.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSN", "1");
        params.put("midiType", type);
        params.put("userId", application.getUid());
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 30);
        map.put("pageNo", pageNo);
        params.put("page", RetrofitUtils.getJson(map));
        RetrofitUtils.getInstance().getMusicLibraryList(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));

    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        swipeList.setRefreshing(false);
        isLoading = false;
        flContener.setVisibility(View.GONE);
        if (data instanceof GsonMusicLibraryListBean) {
            GsonMusicLibraryListBean gsonMusicLibraryListBean = (GsonMusicLibraryListBean) data;
            List<SelectionData> childrenList = gsonMusicLibraryListBean.getResultData().getList();
            // Page 1 replaces the list and allows paging again.
            if (pageNo == 1) {
                dataList.clear();
                isOver = false;
            }
            if (childrenList.size() > 0) {
                dataList.addAll(childrenList);
                // A page with fewer than 20 items ends paging: 30 items keep it going, while 15 or
                // 0 set isOver.
                if (childrenList.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
            // The player gets the whole merged list, not just the new page.
            playMidiUtils.setMyList(dataList);

            // If the sequencer exists but is stopped, the service list is replaced through
            // initData before setData; otherwise only setData runs.
            if (playMidiUtils.sequencer != null && !playMidiUtils.sequencer.isRunning) {
                initData();
                playMidiUtils.setData(false);
            } else {
                playMidiUtils.setData(false);
            }
        }
    }

    @Override
    public void OnFailed(int errcode, String errmsg) {
        super.OnFailed(errcode, errmsg);
        swipeList.setRefreshing(false);
        isLoading = false;
        // Existing items stay on screen after a failure; the empty-state container appears only
        // when nothing has loaded.
        if (dataList == null || dataList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from page 1, which also replaces any extra pages already loaded.
        pageNo = 1;
        getData();
        if (application.isConnectBLE || application.isConnectWifi) {
            llPianoVoice.setVisibility(View.VISIBLE);
            if (playMidiUtils.myNetMidiDevice != null) {
                playMidiUtils.myNetMidiDevice.setSendMode(application.getUseConnecttion());
                // Stored "time" (default 28) × 100 + 200, clamped to 200–8000, then ÷ 5 and sent
                // as high and low bytes; for example, 28 → 3000 → 600 → bytes 2 and 88.
                int currentTime = SharedPreferencesUtils.getInt("time", 28) * 100;

                currentTime = currentTime + 200;
                if (currentTime > 8000) {
                    currentTime = 8000;
                } else if (currentTime < 200) {
                    currentTime = 200;
                }
                int time = currentTime / 5;
                playMidiUtils.myNetMidiDevice.writeConfigTime((byte) 6, (byte) (time >> 8), (byte) (time & 0xff));//发送透传数据量
            }
        } else {
            // Without a piano connection, the voice panel is hidden, running playback is paused
            // and the icon shows "play".
            llPianoVoice.setVisibility(View.GONE);
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        }

        // Loads the saved volume, and may create the service, before playMidiUtils.initService
        // runs.
        initServie();
        playMidiUtils.initService();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the disc animation while the screen is not visible.
        ivCirclePlay.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playMidiUtils.unregisterReceiver();
        // Only when no piano is connected: playback is stopped and the service's current index is
        // set to -2; initService runs first if the sequencer is null, so isRunning can be read.
        if (!application.isConnectBLE && !application.isConnectWifi) {
            application.setPlayMidi(false);
            if (playMidiUtils.sequencer == null) {
                playMidiUtils.initService();
            }
            if (playMidiUtils.sequencer.isRunning) {

                playMidiUtils.myPianoService.playMidiStop();
            }
            playMidiUtils.myPianoService.setCurrent(-2);
        }
    }

    /**
     * Replaces the service's list with dataList when the service list is empty or different,
     * saving bizId and playType 2 and resetting the position to 0. An equal list keeps its
     * position.
     */
    private void initData() {
        List<SelectionData> list = playMidiUtils.myPianoService.getList();
        if (list != null && list.size() > 0) {
            if (!list.equals(dataList)) {
                playMidiUtils.myPianoService.setList(dataList);
                SharedPreferencesUtils.saveString("bizId", "" + type);
                SharedPreferencesUtils.saveInt("playType", 2);
                PlayMidiUtils.position = 0;
            }
        } else {
            playMidiUtils.myPianoService.setList(dataList);
            SharedPreferencesUtils.saveString("bizId", "" + type);
            SharedPreferencesUtils.saveInt("playType", 2);
            PlayMidiUtils.position = 0;
        }
        // -1 means no position is chosen, so the service's current track is used, or 0 if that is
        // also -1.
        if (PlayMidiUtils.position == -1) {
            // fall back to the service's current track
            PlayMidiUtils.position = playMidiUtils.myPianoService.getCurrent();
            if (PlayMidiUtils.position == -1) {
                PlayMidiUtils.position = 0;
            }
        } else {
            int current = PlayMidiUtils.position;
            playMidiUtils.myPianoService.getCurrent();
        }
        // Without a connection, playback cannot continue, so the list is loaded paused.
        if (!application.isConnectBLE() && !application.isConnectWifi()) {
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer != null && playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        }
    }


    private void initServie() {
        // The saved volume (default 60) is applied to the bar, the label and the sequencer,
        // creating the service first if needed.
        SharedPreferences volume = getSharedPreferences("Volume", 0);
        int PlayMidi = volume.getInt("PlayMidi", 60);
        PlayMidiUtils.seekBarVolProgress = PlayMidi;
        if (PlayMidiUtils.seekBarVolProgress >= 0) {
            seekBarVol.setProgress(PlayMidiUtils.seekBarVolProgress);
            textViewVol.setText("" + Byte.toString((byte) seekBarVol.getProgress()));
            if (playMidiUtils.sequencer == null) {
                playMidiUtils.initService();
            }
            if (playMidiUtils.sequencer != null) {
                playMidiUtils.sequencer.setVolume(PlayMidi);
            }
        }
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.sb_play:
                    if (fromUser) {
                        // Each drag cancels any pending message 4 and posts it again 900 ms later,
                        // so a burst of changes acts only once.
                        PlayMidiUtils.isuserchangeplay = true;
                        playMidiUtils.getHandler().removeMessages(4);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(4, 900);
                    }
                    break;

                case R.id.seekBarVol:
                    if (fromUser) {
                        // The label updates immediately, while the work behind message 3 waits 800
                        // ms after the last change.
                        playMidiUtils.seekBarVolProgress = progress;
                        textViewVol.setText("" + Byte.toString((byte) playMidiUtils.seekBarVolProgress));
                        playMidiUtils.getHandler().removeMessages(3);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(3, 800);
                    }
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.seekBarVol:
                    // On release, the volume goes to the piano and the sequencer and is saved
                    // along with "ChangeMidi" "true"; commit writes synchronously.
                    playMidiUtils.pianoUtilSet.setVoice((byte) seekBarVol.getProgress());
                    playMidiUtils.sequencer.setVolume(seekBarVol.getProgress());
                    SharedPreferences volume = getSharedPreferences("Volume", 0);
                    SharedPreferences.Editor edit = volume.edit();
                    edit.putInt("PlayMidi", seekBarVol.getProgress());
                    edit.putString("ChangeMidi", "true");
                    edit.commit();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No super call here; super.onCreate runs inside onCreateOriginal.
        ClassicMusicActivityTiming.onCreateProxy(this, savedInstanceState);
    }
}
