/*
 * Drives a compact MIDI player bar for an activity. It binds to MyPianoService, or reuses the
 * binder kept on MyApplication, and takes the service's sequencer and MIDI device. It then mirrors
 * playback state onto a seek bar, a play icon, a rotating cover and title texts. User taps and
 * broadcasts both drive the service (toggle, next, previous, start), while the sequencer reports
 * progress back through MyHandler, which also handles delayed icon refreshes, volume and seeking.
 * The static position, isRun and isPause fields hold playback state shared by all instances.
 * Callers construct it, then call setContentView and initBrodcast, and later unregisterReceiver.
 */
package com.melveren.cloudpiano.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.activity.PlayMusicMidiActicity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

import retrofit2.Call;
import retrofit2.Response;

public class PlayMidiUtils implements View.OnClickListener {
    private MyPianoService.MyBinder binder;
    public MyPianoService myPianoService;
    /**
     * Sequencer owned by the service and obtained in initServie; it stays null until the service
     * is bound, so methods that use it must run after binding.
     */
    public SequencerImpl sequencer;
    public MyNetMidiDevice myNetMidiDevice;
    /**
     * Static, so every PlayMidiUtils instance sees the same "is playing" flag; MyHandler message 5
     * and the setData(boolean) variants pick the play or pause icon from it.
     */
    public static boolean isRun=false;
    /**
     * Volume level shared across instances; -1 means no level has been chosen. initPlay applies it
     * only when it is above 0, while initServie passes it to the sequencer unconditionally.
     */
    public static int seekBarVolProgress = -1;
    /**
     * While true, MyHandler ignores progress messages (what 2) so the seek bar is not overwritten
     * during a drag; message 4 clears it again.
     */
    public static boolean isuserchangeplay = false;
    /**
     * Index into the service's song list of the song shown in the bar; -1 means none, and the
     * setData variants either bail out or clamp it to 0.
     */
    public static int position=-1;
    private ImageView iv_play;
    private SeekBar sbPlay;
    private ImageView iv_circle_play;
    private MyHandler handler;
    private TextView item_song_name;
    private TextView tv_author;
    private Random random;
    private String TAG="PlayMidiUtils";
    private Animation operatingAnim;
    public PianoUtilSet pianoUtilSet;
    /**
     * Passed as the second argument to every playMidiStart call made here.
     */
    private String type = "网络";//播放文件还是直接播放系统传送的歌曲

    public interface ChangeCallBack {
        void todo();

        void getPosition(int position);
    }
    private ChangeCallBack callBack;
    private AppCompatActivity mContext;

    /**
     * application must be assigned before initService, because initService reads the binder from
     * it. The cover animation gets a fixed 10-second duration and a linear interpolator so it
     * spins at a constant speed.
     */
    public PlayMidiUtils(AppCompatActivity context) {
        mContext = context;
        application = MyApplication.newInstance();
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.circle_img);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setDuration(10000);// 动画持续时间
        operatingAnim.setInterpolator(lin);
        handler = new MyHandler();
        random = new Random();
        initService();
    }

    public void setMyList(List<SelectionData> myList) {
        this.myList = myList;
    }

    public List<SelectionData> getMyList() {
        return myList;
    }

    public Handler getHandler() {
        return handler;
    }


    public void setCallBack(ChangeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Must be called before any method that touches the views, since every view field is null
     * until here. The root view also gets this as its click listener.
     */
    public void setContentView(View view) {
        sbPlay = (SeekBar) view.findViewById(R.id.sb_play);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        iv_circle_play = (ImageView) view.findViewById(R.id.iv_circle_play);
        item_song_name = (TextView) view.findViewById(R.id.item_song_name);
        tv_author = (TextView) view.findViewById(R.id.tv_author);
        iv_play.setOnClickListener(this);
        view.findViewById(R.id.iv_next).setOnClickListener(this);
        view.findViewById(R.id.iv_last).setOnClickListener(this);
        view.setOnClickListener(this);
        initPlay();
    }


    private void initServie() {
        binder = application.getBinder();
        if (binder == null) {
            return;
        }
        myPianoService = binder.getMyPianoService();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        if (application.getUseConnecttion()!=null) {
            myNetMidiDevice.setSendMode(application.getUseConnecttion());
        }
        sequencer= (SequencerImpl) binder.getPlaySequencer();
        sequencer.setType(null);
        sequencer.setPlayMode("enjoy");
        sequencer.setProgressHandler(handler);
        sequencer.setVolume(seekBarVolProgress);
        if(sequencer.isRunning&&!sequencer.isPause){
            isRun=true;
        }else{
            isRun=false;
        }

        // Routes writes through the device's writeNoVolConfigMsg; MyHandler message 3 uses this
        // object for volume changes.
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte d1, byte d2, byte d3, byte d4) {
                myNetMidiDevice.writeNoVolConfigMsg(d1, d2, d3, d4);
            }
        };
        if (callBack != null) {
            callBack.todo();
        }

    }
    //初始化播放进度
    public void initPlay() {
        try {
            if(seekBarVolProgress>0){
                sequencer.setVolume(seekBarVolProgress);
            }
            if(sequencer.isRunning&&!sequencer.isPause){

                iv_circle_play.startAnimation(operatingAnim);
                iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the given song only when Wi-Fi or BLE is connected; otherwise it shows the connection
     * dialog and leaves isRun unchanged. It does nothing at all before the sequencer is available.
     */
    public void playMidi(int current){
        if(sequencer==null){
            return;
        }
        if ((application.isConnectWifi()) || (application.isConnectBLE())) {
            myPianoService.playMidiStart(current, type);
            addSongPlay();//增加个播放记录（用户id，曲目id）
            iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
            isRun=true;
        } else {
            showDialog();
        }
    }
    /**
     * Reuses the binder cached on the application when it already holds a service; otherwise it
     * binds asynchronously, and the connection callback caches the binder and finishes setup.
     */
    public void initService() {
        binder = application.getBinder();

        if (binder != null && binder.getMyPianoService() != null) {
            initServie();
        } else {
            Intent bindIntent = new Intent(mContext, MyPianoService.class);
            mContext.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e(TAG,"ServiceConnected");
            // The binder is stored on the application so that later instances can skip binding and
            // call initServie at once.
            binder= (MyPianoService.MyBinder) iBinder;
            application.setBinder(binder);
            initServie();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("onServiceDisconnected","onServiceDisconnected");
        }
    };
    private Dialog alertDialog;//连接提示
    private MyApplication application;

    /**
     * Builds a new tip dialog on each call and keeps it in alertDialog, which the disconnect
     * broadcast re-shows later. Cancel clears the application's play flag, and confirm opens
     * BleConnectActivity. The window alpha of 0.6 is set after show(), once the dialog's window
     * attributes are available.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_play_tip, null);
        Button btnSure = (Button) view1.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) view1.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                application.setPlayMidi(false);
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mContext.startActivity(new Intent(mContext, BleConnectActivity.class));
            }
        });
        builder.setView(view1);
        alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.alpha = 0.6f;
        alertDialog.getWindow().setAttributes(lp);
    }



    /**
     * Puts the bar into the paused look by stopping the cover animation and showing the play icon;
     * it does not touch the sequencer or isRun.
     */
    public void clean() {
        //提示没连接夹逻辑
        isPause = true;
        iv_circle_play.clearAnimation();
        iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_small));

    }

    @Override
    public void onClick(View view) {
        // Every button, including the root view, is blocked by the connection tip when neither
        // Wi-Fi nor BLE is connected.
        if ((application.isConnectWifi()) || (application.isConnectBLE())) {
        } else {
            showDialog();
            return;
        }

        switch (view.getId()) {
            case R.id.iv_play:
                togglePlay();
                break;
            case R.id.iv_last:
                // The service picks the previous or next song; this bar catches up through the
                // ACTION_PLAY_UPDATA broadcast or the next and previous broadcasts handled in
                // receiver.
                myPianoService.playPrevious(random);
                break;
            case R.id.iv_next:
                myPianoService.playNext(random);
                break;
            // Opens the full player screen with the current position and the service's list, sent
            // as a Serializable extra.
            case R.id.ll_play:
                Intent intent = new Intent(mContext, PlayMusicMidiActicity.class);
                intent.putExtra("position", position);
                intent.putExtra("data", (Serializable) myPianoService.getList());
                intent.putExtra("type", "网络");
                mContext.startActivity(intent);
                break;
        }
    }
    private List<SelectionData> myList;
    /**
     * Chooses between pause and resume from the sequencer's own state, not from isRun. Pausing
     * reports -1 to the callback, and resuming reports the current position and posts a play
     * record.
     */
    private void togglePlay() {
        if (sequencer.isRunning && !sequencer.isPause) {
            Log.e("Play", "Pause");
            isPause = true;
            iv_circle_play.clearAnimation();
            iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_small));
            myPianoService.togglePlay(isPause,position);
            isRun=false;
            if (callBack != null && myPianoService.getList().equals(myList))
                callBack.getPosition(-1);
        } else {
            Log.e("Play", "Start");
            iv_circle_play.startAnimation(operatingAnim);
            iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
            // This check runs after sequencer.isRunning was already read in the condition above.
            if(sequencer==null){
                Log.e("ERROR","mySequencer==null");
                return;
            }
            isPause = false;
            myPianoService.togglePlay(isPause,position);
            isRun=true;
            if (callBack != null && myPianoService.getList().equals(myList))
                callBack.getPosition(position);
            addSongPlay();//增加个播放记录（用户id，曲目id）
        }
    }
    /**
     * Both of these sync position from the service and redraw through switchSong; only playNext
     * also clears isPause.
     */
    private void playPrevious() {
        updatePosition();
        switchSong();
    }

    private void playNext() {
        isPause = false;
        updatePosition();
        switchSong();
    }
    /**
     * Copies the service's current index only when it is not -1, so an idle service leaves the
     * last shown position in place.
     */
    private void updatePosition() {
        if (myPianoService.getCurrent() != -1) {
            position = myPianoService.getCurrent();
            Log.e("aaa", "更新位置:" + position);
        }
    }
    public static boolean isPause = false;

    /**
     * 播放前的准备
     */
    public void playStart() {
        isPause = false;
        iv_circle_play.clearAnimation();
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e("aaa", "切换播放开始");
                myPianoService.playMidiStop();
                myPianoService.playMidiStart(position, type);
                Log.e("aaa", "切换播放");
            }
        }.start();
        sbPlay.setProgress(0);
        setData(1);
        isRun = true;
    }

    /**
     * Same restart as playStart(), but it redraws through setDataWithoutUpdatePosition, so the
     * service's current index cannot override position. The flag decides whether a play record is
     * posted.
     */
    public void playStart(boolean flag) {
        isPause = false;
        iv_circle_play.clearAnimation();
        Log.e("aaa", "开始播放位置:" + position);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e("aaa", "切换播放开始位置:" + position);
                myPianoService.playMidiStop();
                myPianoService.playMidiStart(position, type);
                Log.e("aaa", "切换播放");
            }
        }.start();
        sbPlay.setProgress(0);
        isRun = true;
        setDataWithoutUpdatePosition(flag);
    }


    /**
     * Only redraws the bar for the current position; it sends nothing to the service.
     */
    public void switchSong() {
        //目前进入就播放，操作也是播放
        isPause = false;
        iv_circle_play.clearAnimation();
        sbPlay.setProgress(0);
        setData(1);
        isRun=true;

    }

    /**
     * Returns when position is outside the list. Otherwise it reports the position, loads the
     * cover, name and author, and starts the spin and pause icon right away if a device is
     * connected. It then posts a play record.
     */
    public void setData(int type) {
        if (position < 0 || position >= myPianoService.getList().size()) {
            return;
        }
        if (callBack != null && myPianoService.getList().equals(myList))
            callBack.getPosition(position);
        SelectionData data = (SelectionData) myPianoService.getList().get(position);
        ImageLoader.getInstance().displayImage(data.getCoverMax(), iv_circle_play, ImageLoadoptions.getfangOptions());
        item_song_name.setText(data.getWorksName());
        tv_author.setText(data.getAuthorName());
        //不进入界面，点击出提示夹
        if ((application.isConnectWifi()) || (application.isConnectBLE())) {
            iv_circle_play.startAnimation(operatingAnim);
            iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
        }
        addSongPlay();
    }
    /**
     * Like setData(int), except the icon and animation are set 200 ms later through MyHandler
     * message 5, which chooses them from isRun at that moment.
     */
    public void setData() {
        if (position < 0 || position >= myPianoService.getList().size()) {
            return;
        }
        if (callBack != null && myPianoService.getList().equals(myList))
            callBack.getPosition(position);
        SelectionData data = (SelectionData) myPianoService.getList().get(position);
        ImageLoader.getInstance().displayImage(data.getCoverMax(), iv_circle_play, ImageLoadoptions.getfangOptions());
        item_song_name.setText(data.getWorksName());
        tv_author.setText(data.getAuthorName());
        //不进入界面，点击出提示夹
        if ((application.isConnectWifi()) || (application.isConnectBLE())) {
            handler.sendEmptyMessageDelayed(5, 200);
        }
        addSongPlay();
    }
    /**
     * Same as setData() but posts the play record only when the argument is true.
     */
    public void initData(boolean type) {
        if (position < 0 || position >= myPianoService.getList().size()) {
            return;
        }
        if (callBack != null && myPianoService.getList().equals(myList))
            callBack.getPosition(position);
        SelectionData data = (SelectionData) myPianoService.getList().get(position);
        ImageLoader.getInstance().displayImage(data.getCoverMax(), iv_circle_play, ImageLoadoptions.getfangOptions());
        item_song_name.setText(data.getWorksName());
        tv_author.setText(data.getAuthorName());
        //不进入界面，点击出提示夹
        if ((application.isConnectWifi()) || (application.isConnectBLE())) {
            handler.sendEmptyMessageDelayed(5, 200);
        }
        if(type)
        addSongPlay();
    }
    /**
     * 进入时候播放状态同步处理
     */
    public void setData(boolean flag) {
        updatePosition();
        if (position < 0) {
            position = 0;
        }
        if (position >= myPianoService.getList().size()) {
            return;
        }
        SelectionData data = (SelectionData) myPianoService.getList().get(position);
        ImageLoader.getInstance().displayImage(data.getCoverMax(), iv_circle_play, ImageLoadoptions.getfangOptions());
        item_song_name.setText(data.getWorksName());
        tv_author.setText(data.getAuthorName());
        if ((application.isConnectWifi()) || (application.isConnectBLE())) {
            if (isRun) {
                iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                iv_circle_play.startAnimation(operatingAnim);
                if (callBack != null && myPianoService.getList().equals(myList))
                    callBack.getPosition(position);
            } else {
                iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_small));
            }
        }
        if (flag) {
            addSongPlay();
        }
    }

    /**
     * 进入时候播放状态同步处理
     */
    public void setDataWithoutUpdatePosition(boolean flag) {
        if (position < 0) {
            position = 0;
        }
        if (position >= myPianoService.getList().size()) {
            return;
        }
        SelectionData data = (SelectionData) myPianoService.getList().get(position);
        ImageLoader.getInstance().displayImage(data.getCoverMax(), iv_circle_play, ImageLoadoptions.getfangOptions());
        item_song_name.setText(data.getWorksName());
        tv_author.setText(data.getAuthorName());
        if ((application.isConnectWifi()) || (application.isConnectBLE())) {
            if (isRun) {
                iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                iv_circle_play.startAnimation(operatingAnim);
                if (callBack != null && myPianoService.getList().equals(myList))
                    callBack.getPosition(position);
            } else {
                iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_small));
            }
        }
        if (flag) {
            addSongPlay();
        }
    }
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built PlayMidiUtils. The sequencer receives it as its progress handler.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    if (isRun) {
                        iv_circle_play.startAnimation(operatingAnim);
                        iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                    } else {
                        iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_small));
                    }
                    break;
                case 2:
                    if (isuserchangeplay) {
                        break;
                    }
                    // arg1 carries the current time in the same units as getTotalTime. The
                    // application's play flag is refreshed from the connection state only while
                    // current ≤ total.
                    long currentTime = msg.arg1;
                    long toatalTime = sequencer != null ? sequencer.getTotalTime() : 0;
                    if (currentTime <= toatalTime) {
                        if (!(application.isConnectBLE()
                                || application.isConnectWifi())) {//如果没连接连接
                            MyApplication.newInstance().setPlayMidi(false);
                        } else {
                            MyApplication.newInstance().setPlayMidi(true);//连接了
                        }
                    }

                    if (sbPlay != null) {
                        if (toatalTime > 0) {
                            // Scales the time to the range 0 to 1000; for example, 3000 of 12000
                            // gives 3000*1000/12000 = 250. The multiplication is done in long so
                            // large times do not overflow int.
                            int progrss = (int) (currentTime * 1000L / toatalTime);
                            sbPlay.setProgress(progrss);
                        }
                    }
                    // Stops the spin only when the reported time is exactly one less than the
                    // total.
                    if (currentTime == toatalTime - 1) {
                        iv_circle_play.clearAnimation();
                    }
                    break;
                case 3:
                    //音量调节
                    Log.e("LTZ", "音量调节中。。。。。。");
                    pianoUtilSet.setVoice((byte) seekBarVolProgress);
                    break;
                // Ends a user seek. When the sequencer has reached its end, it first tells the
                // service a seek is happening, calls seekforend and sleeps 100 ms on this
                // handler's thread, then seeks to the seek bar's current progress.
                case 4:
                    isuserchangeplay = false;
                    if (sequencer.isEnd) {
                        if (myPianoService != null) {
                            myPianoService.setIsSeek();
                        }
                        sequencer.seekforend();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    sequencer.setSeek_pure_midiplay(sbPlay.getProgress());
                    break;
            }

        }
    }

    /**
     * Keeps the bar in step with device connections and with playback changes broadcast by the
     * service or by other screens.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ActionUtils.ACTION_CONNECT_DEVICE)) {
                Log.e(TAG, "receiver connect");

                if(myNetMidiDevice!=null) {
                    myNetMidiDevice.setSendMode("ble");
                }
            } else if (action.equals(ActionUtils.ACTION_DISCONNECT_DEVICE)) {
                Log.e(TAG, "receiver disconnect");
                // Re-shows the last dialog built by showDialog, but only if one has been built and
                // Wi-Fi is not connected. The send mode falls back to the Wi-Fi connection or to
                // "null", and clean() switches the icon to paused.
                if (!application.isConnectWifi() && alertDialog != null) {
                    alertDialog.show();
                }
                if (myNetMidiDevice!=null) {
                    if(application.isConnectWifi()) {
                        myNetMidiDevice.setSendMode(application.getUseConnecttion());
                    }else{
                        myNetMidiDevice.setSendMode("null");
                    }
                }
                clean();
            } else if (action.equals(ActionUtils.ACTION_PLAY_UPDATA)) {
                int current = intent.getIntExtra("current", 0);
                Log.e("PlayMid","current"+current);
                // Redraws only when the index really changed, so repeated broadcasts for the same
                // song do not reset the seek bar or post extra play records.
                if (position != current) {
                    position = current;
                    Log.e("aaa", "广播position变化:" + position);
                    setData(1);
                    if(sbPlay!=null) {
                        sbPlay.setProgress(0);
                    }
                }
            } else if (action.equals(ActionUtils.ACTION_PLAY_NEXT)) {   //下一首变化
                playNext();
            } else if (action.equals(ActionUtils.ACTION_PLAY_PREVIOUS)) {  //上一首变化
                playPrevious();
            } else if (action.equals(ActionUtils.ACTION_PLAY_TOGGLE)) {    //播放状态变化
                togglePlay();
            }
        }
    };
    /**
     * Must be paired with unregisterReceiver; Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void initBrodcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        filter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        filter.addAction(ActionUtils.ACTION_PLAY_UPDATA);
        filter.addAction(ActionUtils.ACTION_PLAY_PREVIOUS);
        filter.addAction(ActionUtils.ACTION_PLAY_NEXT);
        filter.addAction(ActionUtils.ACTION_PLAY_TOGGLE);
        mContext.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver() {
        mContext.unregisterReceiver(receiver);

    }

    /**
     * While true, addSongPlay sends nothing.
     */
    public boolean isAdd = false;//防止多次请求

    /**
     * Posts an asynchronous play record for the song at position, using the user's uid and the
     * song id. It returns silently when position is outside the list or isAdd is set. The response
     * is only logged, and failures are ignored.
     */
    public void addSongPlay() {

        if (myPianoService.getList().size() <= position) return;
        if (position < 0) return;
        if (isAdd) return;
        String id = ((SelectionData) myPianoService.getList().get(position)).getId();
        RetrofitUtils.getInstance().addSongPlay(application.getUid(), id).enqueue(new retrofit2.Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                Log.e("aaa", "最近播放");
            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
            }
        });
    }

}
