/*
 * Shows one song playlist fetched from the server and drives its playback through PlayMidiUtils
 * and the piano service it wraps. Setup at creation binds views, builds the list header and
 * creates PlayMidiUtils; every onResume refetches the playlist, adapts the volume bars to whether
 * a Bluetooth or Wi-Fi device is connected, and restores the saved volume. OnSuccess converts the
 * songs into SelectionData entries, hands them to PlayMidiUtils and, through initData, either
 * starts the song named by the launching intent or syncs the highlighted row with what the service
 * already holds. Playback position, pause state, volume and play mode sit in static fields of
 * PlayMidiUtils and MyPianoService, so they outlive this screen.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.PlayMusicListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonSongTopicDetailBean;
import com.melveren.cloudpiano.bean.SongListBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.AdapterCallback;
import com.melveren.cloudpiano.utils.BitmapSave;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.adapter.WrapRecyclerView;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Playlist detail screen whose header row is inflated separately and added to the WrapRecyclerView
 * above the song rows.
 */
public class PlayMusicListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.sb_play)
    SeekBar sbPlay;
    @BindView(R.id.item_song_name)
    TextView itemSongName;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.iv_circle_play)
    CircleImageView ivCirclePlay;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.ll_piano_voice)
    LinearLayout llPianoVoice;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    /**
     * Volume bar in the activity layout, the counterpart of the header's seekBarVol; the two are
     * kept at the same progress by their listeners.
     */
    @BindView(R.id.seekBarVol)
    SeekBar seekBarVol2;
    /**
     * Header row inflated in initView; its getTop() tells how far the list has scrolled, which
     * decides whether the header or the toolbar controls are visible.
     */
    private View headView;
    private ImageView iv_piano_class, iv_play_midi;
    private TextView tv_name, tv_msg, tv_play_num, tv_comment_num, tv_like_num, tv_total;
    PlayMusicListAdapter adapter;
    /**
     * Raw songs from the last successful response, backing the adapter.
     */
    private List<SongListBean> songPlayBeanList = new ArrayList<>();
    /**
     * Volume bar inside the header, mirrored by seekBarVol2.
     */
    private SeekBar seekBarVol;
    /**
     * Header copy of the piano volume panel, shown instead of llPianoVoice while the header is
     * mostly on screen.
     */
    private View ll_piano_voice;
    /**
     * Play-progress value restored into sbPlay by initView, but only when greater than 0.
     */
    private static int seekBarPlayProgress = -1;
    /**
     * Playlist id taken from the launching intent's "id" extra; sent with the detail request, the
     * like request and the comment screen, and saved as "bizId" when this playlist is handed to
     * the service.
     */
    private String bizId;
    private String name;
    private TextView tv_progress;
    private RelativeLayout rl_play_pianoclass;
    /**
     * Cover decoded from the second download in setView, used both as the header image and as the
     * source of its blurred background.
     */
    private Bitmap bitmap;
    /**
     * Like count from the last response; a successful like shows this value plus one.
     */
    private int likeNum;
    PlayMidiUtils playMidiUtils;
    /**
     * Detail payload from the last successful response, read by setView.
     */
    private GsonSongTopicDetailBean.ResultDataBean resultData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlayMusicListActivityTimer.timeOnCreate(this, savedInstanceState);
    }

    /**
     * Creation steps: the layout must be bound before initView touches the views, and
     * PlayMidiUtils is created afterwards so its receiver and callback attach to the bound play
     * bar. The progress dialog stays up until OnSuccess, OnFailed or the no-network path in
     * getData dismisses it.
     */
    final void onCreateOriginal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music_list);
        ButterKnife.bind(this);
        bizId = getIntent().getStringExtra("id");
        initView();
        playMidiUtils = new PlayMidiUtils(mContext);
        // Marks playback as network sourced before any list reaches the service.
        playMidiUtils.myPianoService.setPlayType(getString(R.string.net));
        playMidiUtils.setContentView(llPlay);
        playMidiUtils.initBrodcast();
        playMidiUtils.setCallBack(new PlayMusicListActivityClosure(this));
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("PlayMusicListActivity", "onResume");

        // Refetches on every resume, so likes, collections and counts made on other screens show
        // up on return.
        getData();
        // Connected case: the piano volume panel is shown, in the header or the toolbar, according
        // to the same scroll threshold the scroll listener uses.
        if ((application.isConnectBLE || application.isConnectWifi)) {
            setPlayMode();
            int top = headView.getTop();
            int flexible = ScreenUtil.dip2px(mContext, 151);

            // When the header has scrolled up by at least the pixel value that ScreenUtil.dip2px
            // returns for 151, the toolbar panel replaces the header panel; for example a return
            // of 302 and a header top of -310 gives 302 <= 310, so llPianoVoice is shown.
            if (flexible <= -top) {
                ll_piano_voice.setVisibility(View.GONE);
                llPianoVoice.setVisibility(View.VISIBLE);
            } else {
                ll_piano_voice.setVisibility(View.VISIBLE);
                llPianoVoice.setVisibility(View.GONE);
            }
            if (playMidiUtils.myNetMidiDevice != null) {
                playMidiUtils.myNetMidiDevice.setSendMode(application.getUseConnecttion());
                // The stored "time" setting (default 28) becomes a delay of value*100+200, clamped
                // to 200..8000 and divided by 5 before being sent as two bytes. With the default,
                // 28*100+200 = 3000, 3000/5 = 600, sent as high byte 600>>8 = 2 and low byte
                // 600&0xff = 88.
                int aInt = SharedPreferencesUtils.getInt("time", 28);
                int time = aInt * 100 + 200;
                // clamp the configured delay to 200..8000
                if (time > 8000) {
                    time = 8000;
                } else if (time < 200) {
                    time = 200;
                }
                // After the clamp the value is at most 1600, so it fits in the high and low bytes
                // written below.
                time = time / 5;
                playMidiUtils.myNetMidiDevice.writeConfigTime((byte) 6, (byte) (time >> 8), (byte) (time & 0xff));
            }

        } else {
            // Not connected: both volume panels are hidden and any running sequencer playback is
            // paused, with the button reset to the play icon.
            ll_piano_voice.setVisibility(View.INVISIBLE);
            llPianoVoice.setVisibility(View.GONE);
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        }
        // Restores the saved volume before PlayMidiUtils initialises its service connection.
        initServie();
        playMidiUtils.initService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the cover rotation animation while the screen is not visible.
        ivCirclePlay.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playMidiUtils.unregisterReceiver();
        // Local playback is stopped when the screen closes only when no piano device is connected;
        // with a connection, playback is left to continue.
        if (!application.isConnectBLE && !application.isConnectWifi) {
            application.setPlayMidi(false);
            playMidiUtils.myPianoService.playMidiStop();
            playMidiUtils.myPianoService.setCurrent(-2);
        }
    }

    /**
     * Aligns the piano service with this playlist. A "position" extra above -1 loads the list and
     * plays that index immediately. Without it, the list is replaced and the position reset to 0
     * only when the service holds a different or empty list; otherwise the row the service is
     * already on is highlighted.
     */
    private void initData() {
        int position = getIntent().getIntExtra("position", -1);
        if (position > -1) {
            playMidiUtils.myPianoService.setList(list);
            playMidiUtils.myPianoService.setPlayType(getString(R.string.net));
            PlayMidiUtils.position = position;
            // Saves which playlist is loaded and playType 1 so the choice persists across screens.
            SharedPreferencesUtils.saveString("bizId", bizId);
            SharedPreferencesUtils.saveInt("playType", 1);
            playMidiUtils.playMidi(PlayMidiUtils.position);
            adapter.setChosePosition(PlayMidiUtils.position);
        } else {
            List<SelectionData> list1 = playMidiUtils.myPianoService.getList();
            // List equality depends on SelectionData's equals across every element, so a refetched
            // list with changed items counts as a new playlist.
            if (list1 == null || list1.size() <= 0 || !list1.equals(list)) {
                playMidiUtils.myPianoService.setList(list);
                PlayMidiUtils.position = 0;
                SharedPreferencesUtils.saveString("bizId", bizId);
                SharedPreferencesUtils.saveInt("playType", 1);
            } else {
                int current = playMidiUtils.myPianoService.getCurrent();
                adapter.setChosePosition(current);
            }
        }
        // Fallback chain when no index is chosen: use the service's current index, and if that is
        // also -1, start at 0.
        if (PlayMidiUtils.position == -1) {
            PlayMidiUtils.position = playMidiUtils.myPianoService.getCurrent();
            if (PlayMidiUtils.position == -1) {
                PlayMidiUtils.position = 0;
            }
        } else {
            int position1 = PlayMidiUtils.position;
            int current = playMidiUtils.myPianoService.getCurrent();
        }
        if ((application.isConnectBLE() || application.isConnectWifi())) {

        } else {
            // Without a device connection, whatever the sequencer is playing is paused and the UI
            // reflects the pause.
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        }
    }

    /**
     * 获取上次音量播放
     */
    private void initServie() {
        // Volume persisted by the onStopTrackingTouch handlers under "Volume"/"PlayMidi",
        // defaulting to 60 when nothing is stored; it sets both bars, both labels and the
        // sequencer.
        PlayMidiUtils.seekBarVolProgress = getSharedPreferences("Volume", MODE_PRIVATE).getInt("PlayMidi", 60);
        if (PlayMidiUtils.seekBarVolProgress >= 0) {
            seekBarVol.setProgress(PlayMidiUtils.seekBarVolProgress);
            seekBarVol2.setProgress(PlayMidiUtils.seekBarVolProgress);
            tv_progress.setText("" + Byte.toString((byte) seekBarVol.getProgress()));
            tvProgress.setText("" + Byte.toString((byte) seekBarVol.getProgress()));
            // The sequencer may not exist yet on the first resume, so the volume is applied to it
            // only when present.
            if (playMidiUtils.sequencer != null) {
                playMidiUtils.sequencer.setVolume(PlayMidiUtils.seekBarVolProgress);
            }
        }
    }

    private void initView() {
        // Header is inflated without a parent because addHeaderView below attaches it to the list.
        headView = LayoutInflater.from(this).inflate(R.layout.activity_play_music_head, null);
        rl_play_pianoclass = headView.findViewById(R.id.rl_play_pianoclass);
        ll_piano_voice = headView.findViewById(R.id.ll_piano_voice);
        // Header click targets route to this activity's onClick, which switches on the view id.
        headView.findViewById(R.id.ll_play_all).setOnClickListener(this);
        iv_piano_class = headView.findViewById(R.id.iv_piano_class);
        tv_name = headView.findViewById(R.id.tv_name);
        tv_msg = headView.findViewById(R.id.tv_msg);
        tv_play_num = headView.findViewById(R.id.tv_play_num);
        tv_comment_num = headView.findViewById(R.id.tv_comment_num);
        tv_like_num = headView.findViewById(R.id.tv_like_num);
        tv_total = headView.findViewById(R.id.tv_total);
        tv_progress = headView.findViewById(R.id.tv_progress);
        seekBarVol = headView.findViewById(R.id.seekBarVol);
        iv_play_midi = headView.findViewById(R.id.iv_play_midi);
        iv_play_midi.setOnClickListener(this);
        tv_like_num.setOnClickListener(this);
        tv_comment_num.setOnClickListener(this);
        // Sets the play-mode icon from the static MyPianoService.playMode so it matches what a
        // previous screen selected.
        setPlayMode();
        adapter = new PlayMusicListAdapter(mContext, songPlayBeanList, R.layout.item_play_music_list);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Row taps do nothing but show PlayMidiUtils' dialog unless a Wi-Fi or Bluetooth
                // device is connected.
                if ((application.isConnectWifi() || application.isConnectBLE())) {
                } else {
                    playMidiUtils.showDialog();
                    return;
                }
                // If the service already holds this playlist, tapping the song that is already
                // running is ignored; otherwise initData first loads this playlist into the
                // service.
                if (list.size() > 0 && list.equals(playMidiUtils.myPianoService.getList())) {
                    if (PlayMidiUtils.position == position && PlayMidiUtils.isRun) {
                        //列表重复点击，不响应
                        return;
                    }
                } else {
                    initData();
                }
                PlayMidiUtils.position = position;
                // Wraps an out-of-range index: a value at or past the end goes to 0 and a negative
                // one to the last song.
                if (PlayMidiUtils.position >= list.size()) {
                    PlayMidiUtils.position = 0;
                } else if (PlayMidiUtils.position < 0) {
                    PlayMidiUtils.position = list.size() - 1;
                }
                playMidiUtils.playStart();
            }
        });
        // Header is added after the adapter is set, so the header row sits above the song rows.
        recyclelist.addHeaderView(headView);
        recyclelist.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Header position drives the toolbar look: past the threshold it turns white with
                // dark text and back icon, otherwise transparent with white text, and the piano
                // volume panel swaps place only when a device is connected.
                int top = headView.getTop();
                int flexible = ScreenUtil.dip2px(mContext, 151);

                if (flexible <= -top) {
                    if (application.isConnectBLE || application.isConnectWifi) {
                        ll_piano_voice.setVisibility(View.GONE);
                        llPianoVoice.setVisibility(View.VISIBLE);
                    }
                    toolbarTitle.setTextColor(getResources().getColor(R.color.black_text));
                    ivBack.setImageResource(R.mipmap.back);
                    rlTop.setBackgroundResource(R.color.white);
                } else {
                    if (application.isConnectBLE || application.isConnectWifi) {
                        ll_piano_voice.setVisibility(View.VISIBLE);
                        llPianoVoice.setVisibility(View.GONE);
                    }
                    toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                    ivBack.setImageResource(R.mipmap.backbai);
                    rlTop.setBackgroundResource(R.color.transparent);
                }
            }


        });
        seekBarVol.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Toolbar volume bar; user changes update the shared volume, both labels and the header
        // bar, and releasing the bar applies and saves the volume.
        seekBarVol2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    PlayMidiUtils.seekBarVolProgress = progress;
                    tv_progress.setText("" + Byte.toString((byte) PlayMidiUtils.seekBarVolProgress));
                    tvProgress.setText("" + Byte.toString((byte) PlayMidiUtils.seekBarVolProgress));
                    // Removing pending message 3 before posting it again with an 800 ms delay
                    // means only the last change within that window is delivered.
                    playMidiUtils.getHandler().removeMessages(3);
                    playMidiUtils.getHandler().sendEmptyMessageDelayed(3, 800);
                    // setProgress reports fromUser as false, so mirroring into the other bar does
                    // not trigger that bar's handler again.
                    seekBarVol.setProgress(PlayMidiUtils.seekBarVolProgress);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the level goes to the piano and to the sequencer, then is saved along
                // with a "ChangeMidi" flag; commit writes it before returning.
                playMidiUtils.pianoUtilSet.setVoice((byte) seekBarVol2.getProgress());
                playMidiUtils.sequencer.setVolume(seekBarVol2.getProgress());
                SharedPreferences.Editor volume = getSharedPreferences("Volume", MODE_PRIVATE).edit();
                volume.putInt("PlayMidi", seekBarVol2.getProgress());
                volume.putString("ChangeMidi", "true");
                volume.commit();

            }
        });
        tv_progress.setText("" + Byte.toString((byte) seekBarVol.getProgress()));
        tvProgress.setText("" + Byte.toString((byte) seekBarVol.getProgress()));
        sbPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Only a positive stored progress is restored, leaving the bar at its default otherwise.
        if (seekBarPlayProgress > 0) {
            sbPlay.setProgress(seekBarPlayProgress);
        }
        // After the adapter reports a collect action, the playlist is refetched so the collected
        // state shown is refreshed.
        adapter.setAdapterCallback(new AdapterCallback() {
            @Override
            public void collect() {
                //收藏刷新收藏列表状态
                getData();
            }
        });
    }

    /**
     * Shared listener for sbPlay and the header volume bar, told apart by view id.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int SeekBarProgress, boolean fromUser) {
            switch (seekBar.getId()) {
                // User dragging of the play bar sets isuserchangeplay and reposts message 4 with a
                // 900 ms delay, replacing any pending one, so only the final drag position is
                // acted on.
                case R.id.sb_play:
                    if (fromUser) {
                        PlayMidiUtils.isuserchangeplay = true;
                        playMidiUtils.getHandler().removeMessages(4);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(4, 900);
                    }
                    break;
                // Header volume changes mirror the toolbar handler: update the shared value and
                // labels, repost message 3, and copy the value into seekBarVol2.
                case R.id.seekBarVol:
                    if (fromUser) {
                        PlayMidiUtils.seekBarVolProgress = SeekBarProgress;
                        tv_progress.setText("" + Byte.toString((byte) PlayMidiUtils.seekBarVolProgress));
                        tvProgress.setText("" + Byte.toString((byte) PlayMidiUtils.seekBarVolProgress));
                        playMidiUtils.getHandler().removeMessages(3);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(3, 800);
                        seekBarVol2.setProgress(PlayMidiUtils.seekBarVolProgress);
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
                case R.id.sb_play:
                    break;
                case R.id.seekBarVol:
                    // Releasing the header volume bar applies the level to piano and sequencer and
                    // persists it under the same keys initServie reads.
                    playMidiUtils.pianoUtilSet.setVoice((byte) seekBarVol.getProgress());
                    playMidiUtils.sequencer.setVolume(seekBarVol.getProgress());
                    SharedPreferences.Editor volume = getSharedPreferences("Volume", MODE_PRIVATE).edit();
                    volume.putInt("PlayMidi", seekBarVol.getProgress());
                    volume.putString("ChangeMidi", "true");
                    volume.commit();
                    break;
            }

        }
    };

    /**
     * Play-mode icons: 0 loops the whole list, 1 repeats one song, 2 is random; any other value
     * leaves the icon unchanged.
     */
    private void setPlayMode() {
        if (MyPianoService.playMode == 0) {
            iv_play_midi.setImageResource(R.drawable.circulate_all);
        } else if (MyPianoService.playMode == 1) {
            iv_play_midi.setImageResource(R.drawable.circulate_one);
        } else if (MyPianoService.playMode == 2) {
            iv_play_midi.setImageResource(R.drawable.random);
        }
    }

    /**
     * Without a network, the empty placeholder replaces the list only when no songs were ever
     * loaded, so an offline refresh keeps the list already shown.
     */
    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            if (songPlayBeanList == null || songPlayBeanList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
                recyclelist.setVisibility(View.GONE);
            }
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            return;
        }
        // The request carries the user id and bizId; the callback obtained from mcallpolicy for
        // this activity is passed to enqueue, and OnSuccess and OnFailed here handle results.
        RetrofitUtils.getInstance().getSongTopicDetail(application.getUid(), bizId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object obj) {
        super.OnSuccess(url, obj);
        stopProgressDialog();
        flContener.setVisibility(View.GONE);
        recyclelist.setVisibility(View.VISIBLE);
        if (obj instanceof GsonSongTopicDetailBean) {
            GsonSongTopicDetailBean bean = (GsonSongTopicDetailBean) obj;
            resultData = bean.getResultData();
            name = resultData.getName();
            // Clearing before addAll keeps the adapter's list object, so notifyDataSetChanged sees
            // the new songs.
            songPlayBeanList.clear();
            songPlayBeanList.addAll(resultData.getSongList());
            adapter.notifyDataSetChanged();
            // list is rebuilt only when the response has songs; an empty response leaves the
            // previous entries in place.
            if (songPlayBeanList.size() > 0) {
                list.clear();
                for (SongListBean songBean : songPlayBeanList) {
                    SelectionData data = new SelectionData();
                    data.setId(songBean.getMidiId());
                    data.setAuthorName(songBean.getAuthorName());
                    data.setCoverMax(songBean.getCover());
                    // The single cover URL is used for both the large and small cover.
                    data.setCoverMin(songBean.getCover());
                    data.setMidiPath(songBean.getMidiPath());
                    data.setWorksName(songBean.getWorksName());
                    data.setMusic(songBean.getMusic());
                    data.setIscollect(songBean.getIscollect());
                    list.add(data);
                }
            }
            playMidiUtils.setMyList(list);
            int position = getIntent().getIntExtra("position", -1);
            // A "position" extra starts that song; removing the extra afterwards keeps later
            // resumes, which refetch, from starting it again.
            if (position > -1) {
                initData();
                playMidiUtils.initData(false);
                getIntent().removeExtra("position");
            } else {
                // With no sequencer or one already running, only PlayMidiUtils' data is refreshed;
                // when a stopped sequencer exists, initData also aligns the service with this
                // playlist.
                if (playMidiUtils.sequencer == null || playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.setData(false);
                } else {
                    playMidiUtils.setData(false);
                    initData();
                }
            }
            setView();
        }
    }

    /**
     * Playlist in the form the piano service plays; rebuilt by OnSuccess and compared with the
     * service's list to tell whether this playlist is the one loaded.
     */
    List<SelectionData> list = new ArrayList<>();
    private void setView() {
        toolbarTitle.setText(resultData.getName());

        // The cover is shown at once through ImageLoader, then fetched again below as raw bytes so
        // a decoded bitmap is available for the blurred background.
        ImageLoader.getInstance().displayImage(resultData.getCover(), iv_piano_class, ImageLoadoptions.getfangOptions());
        RetrofitUtils.getInstance().downloadLatestFeature(resultData.getCover()).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    InputStream inputStream = response.body().byteStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    iv_piano_class.setImageBitmap(bitmap);
                    // Header background is a blurred copy of the decoded cover; a failed or
                    // unsuccessful download leaves the background and the ImageLoader image
                    // unchanged.
                    rl_play_pianoclass.setBackground(new BitmapDrawable(getResources(),
                            BitmapSave.blurBitmap(mContext, bitmap)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
        tv_name.setText(resultData.getName());
        tv_msg.setText(resultData.getBrief());
        tv_play_num.setText("" + resultData.getPlayNum());
        tv_comment_num.setText("" + resultData.getCommentNum());
        // Stores the collect count so a later successful like can show it plus one.
        likeNum = resultData.getCollectNum();
        tv_like_num.setText("" + likeNum);
        tv_total.setText("(" + songPlayBeanList.size() + ")");
        if ("1".equals(resultData.getIscollect())) {
            Drawable top = getResources().getDrawable(R.drawable.collect_red);
            // setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic
            // minimum size is set first.
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            tv_like_num.setCompoundDrawables(top, null, null, null);
        }
    }

    /**
     * Failed fetch: the placeholder replaces the list only if no songs were ever loaded.
     */
    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        stopProgressDialog();
        if (songPlayBeanList == null || songPlayBeanList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
            recyclelist.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.iv_back)
    public void onLlBackClicked() {
        finish();
    }

    /**
     * Likes this playlist as bizType 2 for the logged-in user; users not logged in are sent to
     * CodeLoginActivity without a request.
     */
    private void likeMusicList() {
        if (!MyApplication.newInstance().isLogin()) {
            mContext.startActivity(new Intent(mContext, CodeLoginActivity.class));
            return;
        }
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("userId", MyApplication.newInstance().getUid());
        objectMap.put("bizId", bizId);
        objectMap.put("bizType", 2);
        RequestBody requestBody = RetrofitUtils.getJsonRequestBody(objectMap);
        RetrofitUtils.getInstance().addSongLike(requestBody).enqueue(new retrofit2.Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                if (response.isSuccessful()) {
                    GsonSimpleBean gsonSimpleBean = response.body();
                    String replyCode = gsonSimpleBean.getReplyCode();
                    // Reply code "0" means success: a toast, the count shown as likeNum plus one,
                    // and the red icon.
                    if ("0".equals(replyCode)) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.add_success));
                        tv_like_num.setText("" + (likeNum + 1));
                        Drawable top = getResources().getDrawable(R.drawable.collect_red);
                        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                        tv_like_num.setCompoundDrawables(top, null, null, null);
                    } else {

                        // When there is no uid and the server answers 1001 with that exact
                        // message, the user is sent to log in; any other failure shows the
                        // server's message as a toast.
                        if (TextUtils.isEmpty(MyApplication.newInstance().getUid()) && "1001".equals(replyCode)
                                && "参数错误".equals(gsonSimpleBean.getReplyMsg())) {
                            mContext.startActivity(new Intent(mContext, CodeLoginActivity.class));
                        } else {
                            ToastUtil.showToast(mContext, "" + gsonSimpleBean.getReplyMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping cycles the shared play mode 0 to 1 to 2 and back to 0, with the same icons
            // setPlayMode uses.
            case R.id.iv_play_midi://播放模式
                if (MyPianoService.playMode == 0) {
                    MyPianoService.playMode = 1;
                    iv_play_midi.setImageResource(R.drawable.circulate_one);
                } else if (MyPianoService.playMode == 1) {
                    MyPianoService.playMode = 2;
                    iv_play_midi.setImageResource(R.drawable.random);
                } else if (MyPianoService.playMode == 2) {
                    MyPianoService.playMode = 0;
                    iv_play_midi.setImageResource(R.drawable.circulate_all);
                }
                break;
            case R.id.ll_play_all:
                // Play-all needs a connected device like row taps, then loads this playlist into
                // the service and starts from the first song.
                if ((application.isConnectWifi() || application.isConnectBLE())) {
                } else {
                    playMidiUtils.showDialog();
                    return;
                }
                initData();
                PlayMidiUtils.position = 0;
                if (PlayMidiUtils.position >= list.size()) {
                    PlayMidiUtils.position = 0;
                } else if (PlayMidiUtils.position < 0) {
                    PlayMidiUtils.position = list.size() - 1;
                }
                playMidiUtils.playStart();
                break;
            // Opens the comment screen with this playlist's id and the name from the last
            // response.
            case R.id.tv_comment_num://评论
                Bundle bundle = new Bundle();
                bundle.putString("bizId", bizId);
                bundle.putString("name", name);
                openActivity(CommentMusicListActivity.class, bundle);
                break;
            case R.id.tv_like_num://点赞
                likeMusicList();
                break;
        }
    }

    /**
     * Retry button from the empty placeholder; it repeats the fetch.
     */
    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        getData();
    }
}
