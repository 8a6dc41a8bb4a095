/*
 * Shows a full-screen player that plays a video together with a MIDI file, both passed in the
 * starting Intent. Creation reads the paths, wires the header, then calls initService, which
 * either reuses the binder cached on the application or binds MyPianoService; both paths end in
 * initPlayer once the service and MyNetMidiDevice are known. The same connection test (BLE flag
 * first, then the stored connection type) sets the header label and icon in updateUI and the
 * player's piano setting in initPlayer. onPause and onRestart share the isRun flag so that only
 * playback the activity paused itself is resumed.
 */
package com.melveren.cloudpiano.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.widget.MediaManager;
import com.melveren.cloudpiano.widget.listener.OnShowThumbnailListener;
import com.melveren.cloudpiano.widget.media.PlayerView;

/**
 * 播放Midi 界面
 */
public class PlayMidiActivity extends BaseActivity {

    /**
     * Stays null until initPlayer has run after the service binder is available, so every
     * lifecycle method checks it before use.
     */
    private PlayerView mVideoPlayer;
    /**
     * Never null once onCreateOriginal has run, because a missing extra is replaced by an empty
     * string.
     */
    private String midiPath;
    /**
     * May remain null; a missing extra only shows a toast and the value is still passed to the
     * player's setup.
     */
    private String videoPath;
    private String TAG = getClass().getSimpleName();
    private ImageView ivPianoConnection;
    private TextView tvPianoConnection;
    private RelativeLayout rlPianoConnection;

    /**
     * True only between an onPause that actually paused a playing video and the next onRestart.
     */
    boolean isRun;//是否在后台运行

    /**
     * Set either from the binder cached on the application or in onServiceConnected.
     */
    private MyPianoService myPianoService;
    private MyPianoService.MyBinder binder;
    private MyNetMidiDevice myNetMidiDevice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to PlayMidiActivityTimer.timeOnCreate, which runs onCreateOriginal and logs
        // how many milliseconds it took.
        PlayMidiActivityTimer.timeOnCreate(this,savedInstanceState);
    }

    /**
     * Holds the real creation steps; it is package-visible and final so that the timer class can
     * call it.
     */
    final void onCreateOriginal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_midi);
        videoPath = getIntent().getStringExtra("videoPath");
        midiPath = getIntent().getStringExtra("midiPath");
        // A missing video path does not stop the activity: a toast is shown and setup continues.
        if(videoPath == null){
            ToastUtil.showToast(mContext, getString(R.string.this_path_has_program));
        }
        if(midiPath ==null){
            midiPath = "";
        }
        // initUI must run before onResume, because updateUI writes to the two header views it
        // looks up.
        initUI();
        initService();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(mVideoPlayer != null && isRun){
            // Resumes playback and clears the flag, so a later restart with no paused playback
            // does not start the video.
            mVideoPlayer.clickstart();
            isRun = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a video that is actually playing is paused and recorded in isRun.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.clickPause();
            isRun = true;
        }
    }

    private void initPlayer(){
        // Builds the player on the UI thread because it creates views; if the caller is already on
        // that thread, the block runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View showRateView = getWindow().getDecorView();
                // The anonymous subclass flips the progress and duration orientation: portrait
                // becomes landscape and any other value becomes portrait.
                mVideoPlayer = new PlayerView(PlayMidiActivity.this,showRateView) {
                    @Override
                    public PlayerView toggleProcessDurationOrientation() {
                        return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                };

                // The builder chain starts in landscape and sets up the video and MIDI paths; the
                // field is replaced by the instance that Prepared returns.
                mVideoPlayer = mVideoPlayer.setTitle("")
                        .setProcessDurationOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        .setScaleType(1)
                        .forbidTouch(false)
                        .hideSteam(true)
                        .showThumbnail(new OnShowThumbnailListener() {
                            @Override
                            public void onShowThumbnail(ImageView ivThumbnail) {
                            }
                        })
                        .setup(videoPath, midiPath,null)
                        .setChargeTie(false,60)
                        .Prepared();

                // An active BLE link turns the piano setting on; otherwise NONE_CONNECT turns it
                // off and WIFI_CONNECT turns it on. Any other connection value leaves it as it is,
                // and updateUI applies the same test.
                if(application.isConnectBLE){
                   mVideoPlayer.SetPianoVSettings(true);
                }else {
                    if(ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())){
                        mVideoPlayer.SetPianoVSettings(false);
                    }else if(ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())){
                        mVideoPlayer.SetPianoVSettings(true);
                    }
                }
            }
        });
    }

    private void initUI(){
        tvPianoConnection = findViewById(R.id.tv_piano_connection);
        ivPianoConnection = findViewById(R.id.iv_piano_connection);
        findViewById(R.id.rl_ble_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlayMidiActivity.this, BleConnectActivity.class);
                // Opens the BLE connection screen with request code 1; the header is refreshed by
                // onResume when the user comes back.
                startActivityForResult(intent,1);
            }
        });
        // The back row uses the activity as its click listener, so it ends up in onClick below.
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click routed to this listener closes the screen after the base class has handled
        // it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, so the status is current after returning from
        // BleConnectActivity.
        updateUI();
    }

    private void updateUI(){
        if(application.isConnectBLE){
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
        }else {
            if(ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())){
                tvPianoConnection.setText(R.string.unconnect);
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top_white));
            }else if(ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())){
                tvPianoConnection.setText(R.string.connect);
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
                // Only the WiFi branch passes the connection type on to the network MIDI device,
                // and only once that device has been obtained.
                if(application.getUseConnecttion()!=null && myNetMidiDevice !=null) myNetMidiDevice.setSendMode(application.getUseConnecttion());
            }
        }
    }

    /**
     * Stores the binder on the application so that a later initService call can reuse it instead
     * of binding again.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "ServiceConnected");
            binder = (MyPianoService.MyBinder) service;
            myPianoService = binder.getMyPianoService();
            application.setBinder(binder);
            myNetMidiDevice = binder.getMyNetMidiDevice();
            initPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected","onServiceDisconnected");
        }
    };

    private void initService(){
        binder = application.getBinder();
        // Binds with BIND_AUTO_CREATE when no usable binder is cached, and the player is then
        // built in onServiceConnected; otherwise it reuses the cached binder and builds the player
        // right away.
        if(binder ==null || binder.getMyPianoService() ==null){
            Intent intent = new Intent(mContext, MyPianoService.class);
            mContext.bindService(intent,connection,BIND_AUTO_CREATE);
        }else {
            myPianoService = binder.getMyPianoService();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            initPlayer();
        }
    }
    /**
     * Handler for DeviceConnectStatus events: it refreshes the header and pauses playback after a
     * connection change.
     */
    public void onEventMainThread(DeviceConnectStatus event) {
        updateUI();
        if(mVideoPlayer !=null)mVideoPlayer.pausePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a player that was actually built is stopped; then getCountPlayTime is called and
        // MediaManager is released.
        if(mVideoPlayer !=null){
            mVideoPlayer.stopPlay();
            mVideoPlayer.getCountPlayTime();
            MediaManager.release();

        }
    }
}
