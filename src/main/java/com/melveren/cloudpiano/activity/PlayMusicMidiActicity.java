/*
 * Runs the MIDI playback screen: it shows the current song's cover, title, author, elapsed and
 * total time, and piano connection state, and it drives playback through a bound MyPianoService.
 * onCreateOriginal builds the views, gets the service binder (binding first if the application
 * holds none), and registers the broadcast receiver. Once a binder exists, initServie configures
 * the shared sequencer, then initData picks the song list and position, and setData fills the
 * views. The sequencer reports progress to the handler, and seek and volume drags are debounced
 * through delayed handler messages. Service broadcasts and the buttons share position, list, type,
 * isPause and PlayMidiUtils.isRun.
 */
package com.melveren.cloudpiano.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.melveren.cloudpiano.PlayDialogListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetMusicDetailBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.TimeChange;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayMusicMidiActicity extends BaseActivity {

    /**
     * Id of the song now shown; iv_show passes it on as "musicId".
     */
    private String mMusic;
    private String TAG = "PlayMidi";
    /**
     * Sequencer taken from the service binder; progress, seek, volume and the
     * isRunning/isPause/isEnd flags all come from it.
     */
    public SequencerImpl sequencer;
    private CircleImageView ivCorve;
    private Animation operatingAnim;
    private ImageView iv_piano_connectio, ivPlayList, ivNext, ivBefore, ivPlayLike, ivPlay;
    private TextView tvSongName, tvSongWorker, tvPianoConnectio, tvTitleSongName, tvTitleSongWorker, tvStartTime, tvEndTime;
    private SeekBar seekBarVolume, seekBarPlay;
    private TextView textViewVolume;
    /**
     * position indexes list and is the song this screen shows; current is the index last reported
     * in an ACTION_PLAY_UPDATA broadcast.
     */
    private int position, current;
    /**
     * Source kind of the list. setData uses it to choose between a local cover path and a server
     * detail request, and it is also passed to playMidiStart.
     */
    private String type;
    private List<SelectionData> list;
    private MyPianoService.MyBinder binder;
    private MyPianoService myPianoService;
    private MyNetMidiDevice myNetMidiDevice;
    /**
     * Static, so it outlives this activity instance; initUI restores the play bar from it only
     * when it is above zero.
     */
    private static int seekBarPlayProgress = -1; //当前播放进度
    /**
     * Static volume value. It is loaded from the "Volume" preferences in initServie, updated while
     * the user drags, and sent to the piano by handler message 3.
     */
    private static int seekBarVolProgress = -1; //当前音量
    private LinearLayout llMidivolume;
    private AlertDialog alertDialog;
    private Random random;
    private PianoUtilSet pianoUtilSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lifecycle entry hands the bundle straight to PlayMusicMidiActicityTimer.timeOnCreate and
        // does nothing else itself.
        PlayMusicMidiActicityTimer.timeOnCreate(this, savedInstanceState);
    }

    /**
     * Order matters: initUI must assign the views before initService, because initServie may run
     * at once and write to seekBarVolume, textViewVolume and ivPlay.
     */
    final void onCreateOriginal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music_midi);
        initUI();
        initService();
        initBrodcast();
        // random is created after initService, so it does not yet exist if initServie runs
        // synchronously; it is only read later, when next or previous is chosen in random mode
        // (playMode 2).
        random = new Random();
    }

    /**
     * Used only when the application had no usable binder. Binding is asynchronous, so the
     * service-dependent setup waits for this callback.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "ServiceConnected");
            binder = (MyPianoService.MyBinder) service;
            myPianoService = binder.getMyPianoService();
            // The binder is stored on the application before initServie runs, because initServie
            // reads it back from there rather than from the local field.
            application.setBinder(binder);
            sequencer = (SequencerImpl) binder.getPlaySequencer();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            initServie();
        }
    };

    /**
     * Runs on the main thread. what 2 is a progress tick from the sequencer (arg1 is the current
     * time), what 3 applies a debounced volume change, and what 4 applies a debounced seek.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Set while the user drags the play bar and cleared when message 4 fires, so
                    // ticks arriving during a drag do not pull the thumb back.
                    if (isuserchangeplay) {   //如果手指在拖动进度条，则不进行更新,防止界面抖动
                        return;
                    }

                    long nowtime = msg.arg1;
                    int alltime = 0;
                    if (sequencer != null) {
                        alltime = (int) sequencer.getTotalTime();
                    }
                    // Ticks whose time is past the total are ignored for the labels.
                    if (tvEndTime != null && sequencer != null && nowtime <= alltime) {
                        tvEndTime.setText(String.valueOf(TimeChange.generateTime(alltime)));
                    }

                    if (tvStartTime != null && nowtime <= alltime) {
                        tvStartTime.setText(String.valueOf(TimeChange.generateTime(nowtime)));

                        // The application's play-MIDI flag is refreshed on every accepted tick so
                        // that it follows the current BLE or Wi-Fi connection state.
                        if (application.isConnectBLE() || application.isConnectWifi()) {
                            MyApplication.newInstance().setPlayMidi(true);
                        } else {
                            MyApplication.newInstance().setPlayMidi(false);
                        }
                    }

                    if (seekBarPlay != null && alltime > 0) {
                        // nowtime is a long, so the product is computed in 64-bit arithmetic
                        // before the division. Example: now 30000 with total 120000 gives
                        // 1000*30000/120000 = 250, a quarter of the bar. The alltime > 0 check
                        // above keeps this from dividing by zero.
                        int jindu = (int) (1000 * nowtime / alltime);  //防止相乘整型越界，使转完数据溢出
                        seekBarPlay.setProgress(jindu);  //此处得到值最大是1000，最小是0
                    }
                    // When the tick lands one unit before the end, the cover animation stops.
                    if (nowtime == alltime - 1) {
                        ivCorve.clearAnimation();
                    }
                    break;
                case 3:
                    Log.e("LTZ", "音量调节中。。。。。。");
                    // Sends the last value dragged on the volume bar to the piano, 800 ms after
                    // the drag settles.
                    pianoUtilSet.setVoice((byte) seekBarVolProgress);
                    break;
                case 4:

                    isuserchangeplay = false;
                    // If the sequencer has already reached the end, the service is told a seek is
                    // coming and the sequencer is moved out of its end state before the new
                    // position is applied; the 100 ms sleep blocks the main thread.
                    if (sequencer.isEnd) {
                        if (myPianoService != null){
                            myPianoService.setIsSeek();
                        }
                        sequencer.seekforend();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The bar's 0..1000 progress value is handed to the sequencer, which maps it
                    // onto the song.
                    sequencer.setSeek_pure_midiplay(seekBarPlay.getProgress());   //用户对进度做出设置
                    break;
            }
        }
    };

    /**
     * Listens for device connect, disconnect and find, plus track update and next/previous/toggle
     * commands; onDestroy unregisters this same receiver.
     */
    private void initBrodcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        filter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        filter.addAction(ActionUtils.ACTION_FIND_DEVICE);
        filter.addAction(ActionUtils.ACTION_PLAY_UPDATA);
        filter.addAction(ActionUtils.ACTION_PLAY_NEXT);
        filter.addAction(ActionUtils.ACTION_PLAY_PREVIOUS);
        filter.addAction(ActionUtils.ACTION_PLAY_TOGGLE);
        registerReceiver(receiver, filter);  //注册广播
    }

    /**
     * 获取曲谱详情
     *
     * @param musicId
     */
    private void getMusicLibraryDetail(String musicId) {
        // Requests the song's detail from the server for the current user; the parsed reply
        // arrives in OnSuccess.
        RetrofitUtils.getInstance().getMusicDetail(application.userId, musicId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object t) {
        super.OnSuccess(url, t);
        GsonGetMusicDetailBean gsonGetMusicDetailBean = (GsonGetMusicDetailBean) t;
        GsonGetMusicDetailBean.ResultDataBean resultData = gsonGetMusicDetailBean.getResultData();

        String url1 = resultData.getCoverMax();
        // Uses the list entry's id, not the reply's, so mMusic always matches position.
        mMusic = list.get(position).getId();

        tvStartTime.setText("00:00");
        tvEndTime.setText("00:00");
        if (!TextUtils.isEmpty(url1)) {
            ImageLoader.getInstance().displayImage(url1, ivCorve, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.play_default_bg);
                    try {
                        ivCorve.setImageBitmap(temp);
                    } catch (Exception e) {
                        Log.e("bitmap", "error");
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A finished cover load counts as a play and is reported to the server through
                    // saveFile; the lock is this activity.
                    synchronized (PlayMusicMidiActicity.this) {
                        saveFile();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }
        if (TextUtils.isEmpty(resultData.getWorksName())) {

            tvTitleSongName.setText(String.valueOf(list.get(position).getWorksName()));
            tvSongName.setText(String.valueOf(list.get(position).getWorksName()));
        } else {

            tvTitleSongName.setText(resultData.getWorksName());
            tvSongName.setText(resultData.getWorksName());
        }
        tvTitleSongWorker.setText(resultData.getAuthorName());
        tvSongWorker.setText(resultData.getAuthorName());
        if (1 == resultData.getIscollect()) {
            ivPlayLike.setImageDrawable(getResources().getDrawable(R.mipmap.player_like_selected));
        } else {
            ivPlayLike.setImageDrawable(getResources().getDrawable(R.mipmap.player_like));
        }
        // The cover animation restarts only if playback is marked as running.
        if (PlayMidiUtils.isRun) {
            ivCorve.startAnimation(operatingAnim);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Rechecks the connection on every return to the screen, because the connect screens
        // started from here can change it.
        if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnectio.setText(R.string.unconnect);
            iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top_white));
            llMidivolume.setVisibility(View.GONE);
        } else if (application.isConnectWifi() && ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnectio.setText(R.string.connect);
            iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
            if (application.getUseConnecttion() != null && myNetMidiDevice != null) {
                myNetMidiDevice.setSendMode(application.getUseConnecttion());
                // Builds the Wi-Fi send interval from the saved "time" setting (default 28),
                // clamps it to 200..8000, and divides it by 5. Example: 28*100+200 = 3000, which
                // is in range, and 3000/5 = 600. That is sent as high byte 600>>8 = 2 and low byte
                // 600&0xff = 88.
                int sendTime = SharedPreferencesUtils.getInt("time", 28) * 100 + 200;
                if (sendTime > 8000) {
                    sendTime = 8000;
                } else if (sendTime < 200) {
                    sendTime = 200;
                }
                sendTime = sendTime / 5;

                myNetMidiDevice.writeConfigTime((byte) 6, (byte) (sendTime >> 8), (byte) (sendTime & 0xff));
            }
            llMidivolume.setVisibility(View.VISIBLE);
        }
        // With neither BLE nor Wi-Fi connected, playback is paused and the play icon is shown, so
        // nothing keeps playing without a piano.
        if (!application.isConnectBLE() && !application.isConnectWifi() && myPianoService != null) {
            if (sequencer.isRunning) {
                myPianoService.playMidiPause();
            }
            ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_play));
            isPause = true;
            ivCorve.clearAnimation();
        }
    }

    /**
     * Needs application.getBinder() to be non-null, which both callers guarantee. It puts the
     * sequencer in "enjoy" mode with this handler as its progress target, applies the saved
     * volume, and only then runs initPlay and initData.
     */
    private void initServie() {
        binder = application.getBinder();
        myPianoService = binder.getMyPianoService();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        if (application.getUseConnecttion() != null) {
            myNetMidiDevice.setSendMode(application.getUseConnecttion());
        }
        sequencer = (SequencerImpl) binder.getPlaySequencer();
        sequencer.setType(null);
        sequencer.setPlayMode("enjoy");
        sequencer.setProgressHandler(handler);
        SharedPreferences preferences = getSharedPreferences("Volume", MODE_PRIVATE);
        // The saved volume under the "PlayMidi" key defaults to 60 and is written back in
        // onStopTrackingTouch.
        int voice = preferences.getInt("PlayMidi", 60);
        seekBarVolProgress = voice;
        if (seekBarVolProgress >= 0) {
            seekBarVolume.setProgress(seekBarVolProgress);
            textViewVolume.setText("" + Byte.toString((byte) seekBarVolume.getProgress()));
            sequencer.setVolume(seekBarVolProgress);
        }
        // Routes this screen's four-byte piano settings, such as volume, to the device through
        // writeNoVolConfigMsg.
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte b0, byte b1, byte b2, byte b3) {
                myNetMidiDevice.writeNoVolConfigMsg(b0, b1, b2, b3);
            }
        };
        initPlay();
        initData();
    }

    /**
     * 绑定service
     */
    private void initService() {
        binder = application.getBinder();
        // The service is bound only when no binder is stored or it has no service; otherwise setup
        // runs right away on the existing one.
        if (binder == null || binder.getMyPianoService() == null) {
            Intent intent = new Intent(mContext, MyPianoService.class);
            mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } else {
            initServie();
        }
    }

    private void initData() {
        // The "position" extra defaults to -1, and -2 means keep whatever song the service is
        // already on.
        position = getIntent().getIntExtra("position", -1);
        list = myPianoService.getList();
        // An empty service list is replaced by the list passed in the intent, and the service
        // adopts it along with the net play type; a non-empty list gives the type of its first
        // entry.
        if (list == null || list.size() == 0) {
            Log.e(TAG, "list null");
            list = (List<SelectionData>) getIntent().getSerializableExtra("data");
            myPianoService.setList(list);
            myPianoService.setPlayType(getString(R.string.net));
        } else {
            type = list.get(0).getmType();
        }
        if (TextUtils.isEmpty(type)) {
            type = getIntent().getStringExtra("type");
        }
        if (position == -2) {
            position = myPianoService.getCurrent();
        } else if (position != myPianoService.getCurrent()) {
            Log.e(TAG, "myPianoService.getCurrent()" + myPianoService.getCurrent());
            // Playback starts automatically only when a new song was chosen, the type is '本地', and
            // a piano is connected over Wi-Fi or BLE.
            if ("本地".equals(type) && (application.isConnectWifi() || application.isConnectBLE())) {

                playMidi(position);
            }
        }

        if (!application.isConnectBLE() && !application.isConnectWifi() && myPianoService != null) {
            if (sequencer.isRunning) {
                myPianoService.playMidiPause();
            }
            ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_play));
            isPause = true;
        }


        setData();
    }

    private void saveFile() {
        // If position is past the end of the list, nothing is reported.
        if (list.size() <= position) {
            return;
        }
        String id = list.get(position).getId();
        // Reports the song to the server as recently played; the result is only logged.
        RetrofitUtils.getInstance().addSongPlay(application.getUid(), id).enqueue(new Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                Log.e("aaa", "最近播放");
            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

            }
        });
    }

    private void saveLike() {
        // Liking needs a logged-in user; otherwise the code login screen opens and no request is
        // sent.
        if (!MyApplication.newInstance().isLogin()) {
            mContext.startActivity(new Intent(mContext, CodeLoginActivity.class));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        params.put("bizId", list.get(position).getId());
        params.put("bizType", 1);
        RetrofitUtils.getInstance().addSongLike(RetrofitUtils.getJsonRequestBody(params)).enqueue(new Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                if (response.isSuccessful()) {
                    GsonSimpleBean data = response.body();
                    // Reply code "0" marks the entry as collected in the shared list and posts
                    // "adapter" on EventBus so other subscribers can refresh.
                    if ("0".equals(data.getReplyCode())) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.add_success));
                        ivPlayLike.setImageDrawable(getResources().getDrawable(R.mipmap.player_like_selected));
                        list.get(position).setIscollect("1");
                        EventBus.getDefault().post("adapter");
                    } else {
                        // A 1001 reply with that message, while no uid is stored, is answered by
                        // opening the login screen instead of showing a toast.
                        if (TextUtils.isEmpty(MyApplication.newInstance().getUid()) && "1001".equals(data.getReplyCode()) && "参数错误".equals(data.getReplyMsg())) {
                            mContext.startActivity(new Intent(mContext, CodeLoginActivity.class));
                            return;
                        }
                        ToastUtil.showToast(mContext, data.getReplyMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

            }
        });
    }

    /**
     * Shows the song at position. An empty or null list leaves the views as they are, and an
     * out-of-range position is reset to 0, so -1 shows the first song.
     */
    private void setData() {
        if (list == null || list.size() == 0) {
            return;
        }
        if (this.position < 0 || position >= this.list.size()) {
            this.position = 0;
        }

        String url1;
        // '本地' and "work" entries keep their cover on disk; every other type returns here after
        // requesting the server detail, and OnSuccess finishes the display.
        if ("本地".equals(type)) {
            url1 = "file://" + list.get(position).getCoverMax();
        } else if ("work".equals(type)) {
            url1 = "file://" + list.get(position).getCoverMax();
        } else {
            getMusicLibraryDetail(list.get(position).getId());
            return;
        }
        if (!url1.startsWith("http")) {
            File file = new File(url1);
            if (!file.exists()) {
                url1 = list.get(position).getCoverMin();
            }
        }
        if (url1 == null) {
            url1 = "";
        }
        if (!url1.startsWith("http")) {
            url1 = "file://" + url1;
        }
        mMusic = list.get(position).getId();
        Log.e("pic", "img url" + url1);

        tvStartTime.setText("00:00");
        tvEndTime.setText("00:00");
        if (!TextUtils.isEmpty(url1)) {
            ImageLoader.getInstance().displayImage(url1, ivCorve, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.play_default_bg);
                    try {
                        ivCorve.setImageBitmap(temp);
                    } catch (Exception e) {
                        Log.e("bitmap", "error");
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    synchronized (PlayMusicMidiActicity.this) {
                        saveFile();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }
        // "work" entries keep whatever title, author and like icon the views already show.
        if (!"work".equals(type)) {
            if (list.get(position).getWorksName() != null) {

                tvTitleSongName.setText(String.valueOf(list.get(position).getWorksName()));
                tvSongName.setText(String.valueOf(list.get(position).getWorksName()));
            } else {
                tvTitleSongName.setText("");
                tvSongName.setText("");
            }
            if (list.get(position).getAuthorName() != null) {
                tvTitleSongWorker.setText(String.valueOf(list.get(position).getAuthorName()));
                tvSongWorker.setText(String.valueOf(list.get(position).getAuthorName()));
            } else {
                tvTitleSongWorker.setText("");
                tvSongWorker.setText("");
            }
            if ("1".equals(list.get(position).getIscollect())) {
                ivPlayLike.setImageDrawable(getResources().getDrawable(R.mipmap.player_like_selected));
            } else {
                ivPlayLike.setImageDrawable(getResources().getDrawable(R.mipmap.player_like));
            }
        }
        if (PlayMidiUtils.isRun) {
            ivCorve.startAnimation(operatingAnim);
        }

    }

    /**
     * Shows the pause icon when playback is already running, for example when this screen reopens
     * on a playing song.
     */
    private void initPlay() {
        if (PlayMidiUtils.isRun) {
            ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_pause));
        }
    }

    private void initUI() {
        iv_piano_connectio = (ImageView) findViewById(R.id.iv_piano_connectio);
        tvPianoConnectio = ((TextView) findViewById(R.id.tv_piano_connection));
        tvTitleSongName = (TextView) findViewById(R.id.toolbar_title);
        tvTitleSongWorker = (TextView) findViewById(R.id.toolbar_title_small);

        textViewVolume = (TextView) findViewById(R.id.textViewVol);
        seekBarVolume = (SeekBar) findViewById(R.id.seekBarVol);
        seekBarVolume.setOnSeekBarChangeListener(onSeekBarChangeListener);

        textViewVolume.setText("" + Byte.toString((byte) seekBarVolume.getProgress()));

        tvStartTime = ((TextView) findViewById(R.id.tv_start_time));
        tvEndTime = ((TextView) findViewById(R.id.tv_end_time));
        seekBarPlay = (SeekBar) findViewById(R.id.sb_play);
        seekBarPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Restores the static play progress, but only a value above zero.
        if (seekBarPlayProgress > 0) {
            seekBarPlay.setProgress(seekBarPlayProgress);
        }

        tvSongName = ((TextView) findViewById(R.id.tv_song_name));
        tvSongWorker = ((TextView) findViewById(R.id.tv_song));

        ivCorve = (CircleImageView) findViewById(R.id.iv_cover);
        ivPlayList = ((ImageView) findViewById(R.id.iv_play_list));
        ivPlayLike = ((ImageView) findViewById(R.id.iv_play_like));

        ivPlayList.setOnClickListener(onClickListener);
        ivPlayLike.setOnClickListener(onClickListener);
        findViewById(R.id.iv_show).setOnClickListener(onClickListener);

        ivPlay = ((ImageView) findViewById(R.id.iv_play_midi));
        ivBefore = ((ImageView) findViewById(R.id.iv_play_before));
        ivNext = ((ImageView) findViewById(R.id.iv_play_next));
        ivBefore.setOnClickListener(onClickListener);
        ivNext.setOnClickListener(onClickListener);
        ivPlay.setOnClickListener(onClickListener);

        findViewById(R.id.rl_ble_connec).setOnClickListener(onClickListener);
        findViewById(R.id.iv_back).setOnClickListener(onClickListener);

        llMidivolume = (LinearLayout) findViewById(R.id.ll_piano_voice);

        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.circle_img);
        LinearInterpolator lin = new LinearInterpolator();
        // The cover animation lasts 10000 ms and moves at a constant rate through the linear
        // interpolator.
        operatingAnim.setDuration(10000);
        operatingAnim.setInterpolator(lin);

        // The volume panel shows for BLE, or for Wi-Fi when Wi-Fi devices are listed and the mode
        // is "wifi". In every other case it is hidden and the connect prompt opens.
        if (application.isConnectBLE) {
            llMidivolume.setVisibility(View.VISIBLE);
        } else if (application.getWifiList() != null && application.getWifiList().size() > 0 && "wifi".equals(application.getUseConnecttion())) {
            llMidivolume.setVisibility(View.VISIBLE);
        } else {
            llMidivolume.setVisibility(View.INVISIBLE);
            showDialog();
        }
        if (application.isConnectBLE) {
            tvPianoConnectio.setText(R.string.connect);
            iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
        } else if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnectio.setText(R.string.unconnect);
            iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top_white));
        } else if (ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnectio.setText(R.string.connect);
            iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
            // myNetMidiDevice is normally still null here, because the binder has not been read
            // yet; initServie sets the send mode again later.
            if (application.getUseConnecttion() != null && myNetMidiDevice != null) {
                myNetMidiDevice.setSendMode(application.getUseConnecttion());
            }
        }

    }

    /**
     * Starts the song at curPosition through the service and shows the pause icon; if there is no
     * sequencer yet, it only logs.
     */
    private void playMidi(int curPosition) {
        if (sequencer == null) {
            Log.e("ERROR", "mySequencer==null");
            return;
        }
        myPianoService.playMidiStart(curPosition, type);
        ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_pause));
    }

    /**
     * Asks the user to connect a piano. The dialog is kept in alertDialog so the disconnect
     * broadcast can show it again. Cancel clears the application's play-MIDI flag, and confirm
     * opens BleConnectActivity with request code 2.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_play_tip, null);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                application.setPlayMidi(false);
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                startActivityForResult(new Intent(PlayMusicMidiActicity.this, BleConnectActivity.class), 2);
            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // Makes the dialog window 60 percent opaque.
        params.alpha = 0.60f;
        alertDialog.getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBrodcast.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "receiver ");
            String action = intent.getAction();
            // A found device changes nothing on this screen.
            if (action.equals(ActionUtils.ACTION_FIND_DEVICE)) {

            } else if (action.equals(ActionUtils.ACTION_CONNECT_DEVICE)) {
                Log.e(TAG, "receiver connect");
                tvPianoConnectio.setText(R.string.connect);
                iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
                llMidivolume.setVisibility(View.VISIBLE);
                if (myNetMidiDevice != null) {
                    // A connect broadcast switches the device's send mode to "ble".
                    myNetMidiDevice.setSendMode("ble");
                }
            } else if (action.equals(ActionUtils.ACTION_DISCONNECT_DEVICE)) {
                Log.e(TAG, "receiver disconnect");
                // The screen turns to unconnected, and the prompt reappears, only when the
                // connection mode is "wifi" or the literal "null"; other modes keep the connected
                // look.
                if ("wifi".equals(application.getUseConnecttion()) || "null".equals(application.getUseConnecttion())) {
                    iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top_white));
                    tvPianoConnectio.setText(R.string.unconnect);
                    llMidivolume.setVisibility(View.GONE);

                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                } else {
                    iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
                    tvPianoConnectio.setText(R.string.connect);
                }
                // Wi-Fi, if still connected, keeps the current mode; otherwise the mode becomes
                // "null". Every disconnect pauses playback and resets the play controls.
                if (myNetMidiDevice != null) {
                    if (application.isConnectWifi()) {
                        myNetMidiDevice.setSendMode(application.getUseConnecttion());
                    } else {
                        myNetMidiDevice.setSendMode("null");
                    }
                }
                isPause = true;
                ivCorve.clearAnimation();
                ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_play));
                if (myPianoService != null) {

                    if (sequencer.isRunning) {
                        myPianoService.playMidiPause();
                    }
                }

            } else if (action.equals(ActionUtils.ACTION_PLAY_UPDATA)) {
                current = intent.getIntExtra("current", 0);
                Log.e("PlayMid", "current" + current);

                // The service reports the song it moved to. The views refresh, and the times and
                // bar reset, only when that index differs from the one shown.
                if (position != current) {
                    position = current;
                    setData();
                    if (tvEndTime != null) {
                        tvEndTime.setText("00:00");
                    }
                    if (tvStartTime != null) {
                        tvStartTime.setText("00:00");
                    }
                    if (seekBarPlay != null) {
                        seekBarPlay.setProgress(0);
                    }
                }
            } else if (action.equals(ActionUtils.ACTION_PLAY_NEXT)) {
                playNext();
            } else if (action.equals(ActionUtils.ACTION_PLAY_PREVIOUS)) {
                playPrevious();
            } else if (action.equals(ActionUtils.ACTION_PLAY_TOGGLE)) {
                playToggle();
            }
        }
    };
    /**
     * isPause mirrors the play/pause state set by this screen's controls.
     */
    boolean isPause;//暂停和播放
    /**
     * True from the first drag event until the delayed seek message 4 runs.
     */
    boolean isuserchangeplay = false;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBarVol:
                    if (fromUser) {
                        seekBarVolProgress = progress;
                        textViewVolume.setText("" + Byte.toString((byte) seekBarVolProgress));
                        // Each drag step removes the pending message and posts a new one, so the
                        // piano gets one volume command 800 ms after the last change.
                        handler.removeMessages(3);
                        handler.sendEmptyMessageDelayed(3, 800);
                    }
                    break;
                case R.id.sb_play:
                    if (fromUser) {

                        isuserchangeplay = true;
                        // Same debounce for seeking: only the last position, held 900 ms, reaches
                        // the sequencer.
                        handler.removeMessages(4);
                        handler.sendEmptyMessageDelayed(4, 900);
                        // Previews the time the thumb points at. Example: progress 500 on a 240000
                        // total gives 500*240000/1000 = 120000.
                        tvStartTime.setText(String.valueOf(TimeChange.generateTime(progress * sequencer.getTotalTime() / 1000)));

                    }
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Releasing the volume bar sends the volume to the piano and the sequencer right away and
        // saves it with a "ChangeMidi" marker; this does not cancel the delayed message 3.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.seekBarVol) {
                pianoUtilSet.setVoice((byte) (seekBarVolume.getProgress()));
                sequencer.setVolume(seekBarVolume.getProgress());

                SharedPreferences.Editor editor = getSharedPreferences("Volume", MODE_PRIVATE).edit();
                editor.putInt("PlayMidi", seekBarVolume.getProgress());
                editor.putString("ChangeMidi", "true");
                editor.commit();
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_ble_connec:
                    startActivityForResult(new Intent(PlayMusicMidiActicity.this, BleConnectActivity.class), 3);
                    break;
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_show:
                    // Entries whose _id is -1 have no score to open.
                    if (list.get(position).get_id() == -1) {
                        ToastUtil.showToast(mContext, getString(R.string.no_get_qupu));
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("musicId", mMusic);
                    openActivity(QupuMusicHomeActivity.class, bundle);
                    break;
                case R.id.iv_play_list:
                    Intent intent = new Intent(PlayMusicMidiActicity.this, PlayDialogListActivity.class);
                    intent.putExtra("position", position);
                    // Request code 1 sends the current list and position to the play list dialog;
                    // onActivityResult handles the choice.
                    intent.putExtra("data", (Serializable) list);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.iv_play_midi:
                    playToggle();
                    break;
                case R.id.iv_play_like:
                    // Entries whose _id is -1 cannot be liked.
                    if (list.get(position).get_id() == -1) {
                        ToastUtil.showToast(mContext, "该曲目不能收藏");
                        return;
                    }
                    saveLike();
                    break;
                case R.id.iv_play_before:
                    playPrevious();
                    break;
                case R.id.iv_play_next:
                    playNext();
                    break;
            }
        }
    };

    /**
     * Play modes 0 and 1 step back one song, and mode 2 picks a random index. Stepping back from 0
     * gives -1, which wraps to the last song. The service then stops and starts the new song, and
     * the bar and views reset.
     */
    private void playPrevious() {

        if (MyPianoService.playMode == 0) {
            position = position - 1;
        } else if (MyPianoService.playMode == 1) {
            position = position - 1;
        } else if (MyPianoService.playMode == 2) {
            position = random.nextInt(list.size());
        }
        if (position < 0 && list != null && list.size() > 0) {
            position = list.size() - 1;
        }
        ivCorve.clearAnimation();
        myPianoService.playMidiStop();
        myPianoService.playMidiStart(position, type);
        ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_pause));
        PlayMidiUtils.isRun = true;
        seekBarPlay.setProgress(0);
        setData();
    }

    /**
     * Play modes 0 and 1 step forward, and mode 2 picks a random index below the list size. Going
     * past the last song wraps to 0; for example, with 5 songs, index 4 goes to 5 and then 0.
     */
    private void playNext() {

        if (MyPianoService.playMode == 0) {
            position = position + 1;
        } else if (MyPianoService.playMode == 1) {
            position = position + 1;
        } else if (MyPianoService.playMode == 2) {
            position = random.nextInt(list.size());
        }
        if (position < list.size()) {
            Log.e("Playmidi", "next click");
        } else {
            position = 0;
        }

        ivCorve.clearAnimation();
        myPianoService.playMidiStop();
        myPianoService.playMidiStart(position, type);
        ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_pause));
        PlayMidiUtils.isRun = true;
        seekBarPlay.setProgress(0);
        setData();
    }

    private void playToggle() {

        // The sequencer's pause flag decides the direction. Resuming requires a Wi-Fi or BLE
        // connection, otherwise the connect prompt opens; pausing works in any state.
        if (sequencer.isPause) {
            if (application.isConnectWifi() || application.isConnectBLE()) {
                Log.e("Play", "Start");
                ivCorve.startAnimation(operatingAnim);
                ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_pause));
                if (sequencer == null) {
                    Log.e("ERROR", "mySequencer==null");
                    return;
                }
                isPause = false;
                // Resuming calls playMidiStart with the current position and type.
                myPianoService.playMidiStart(position, type);

                PlayMidiUtils.isRun = true;
            } else {
                showDialog();
            }

        } else {
            Log.e("Play", "Pause");
            isPause = true;
            ivCorve.clearAnimation();
            ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_play));
            myPianoService.playMidiPause();
            PlayMidiUtils.isRun = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the play list (request 1) with RESULT_OK is handled. It restarts
        // playback at the chosen index, refreshes the views, and reports the play.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            position = data.getIntExtra("position", 0);
            ivCorve.clearAnimation();
            myPianoService.playMidiStop();
            myPianoService.playMidiStart(position, type);
            setData();
            saveFile();
        }
    }

}
