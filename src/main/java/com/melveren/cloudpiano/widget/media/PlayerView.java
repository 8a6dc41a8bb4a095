/*
 * Tracks the play and pause state of a work, accumulates elapsed play time, and drives the piano
 * service's play sequencer with the matching MIDI. setup stores the addresses and loads the MIDI,
 * reading a local file directly or downloading through a MidiDownThread; Prepared marks the player
 * ready and starts it. clickstart, pausePlay and stopPlay keep the sequencer in step: it starts on
 * the first play, restarts after a pause and stops on stop. The builder-style setters only store
 * values and return this for chaining.
 */
package com.melveren.cloudpiano.widget.media;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.View;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MidiDownThread;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.widget.listener.OnShowThumbnailListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import jp.kshoji.javax.sound.midi.MidiSystem;
import jp.kshoji.javax.sound.midi.Sequence;
import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

/**
 * 作品视频播放器（视频 + 对应的 MIDI 地址）。
 * 这里是朴素的形式：记下调用者给的视频、MIDI 地址和设置，保持播放/暂停状态与累计播放时长；没有视频解码和画面。
 * MIDI 随视频在钢琴上弹奏：下载后交给钢琴服务的播放序列器，随播放/暂停/继续/停止同步开始、暂停、继续、停止。
 * 本地草稿只有 MIDI 文件（路径），没有视频：直接读文件，照样在钢琴上弹。
 */
public class PlayerView {
    private final Activity mActivity;
    private final View mRootView;
    private String mTitle;
    /**
     * Starts as portrait; toggleProcessDurationOrientation flips between the portrait and
     * landscape ActivityInfo constants.
     */
    private int mProcessDurationOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private int mScaleType;
    private boolean mForbidTouch;
    private boolean mHideSteam;
    private String mVideoUrl;
    private String mMidiUrl;
    private String mClientId;
    private boolean mIsCharge;
    /**
     * Limit in seconds, compared with getCountPlayTime only while mIsCharge is true.
     */
    private int mMaxPlayTime;
    /** 钢琴已连接时为 true */
    private boolean mPianoSettingsVisible;
    /**
     * Holds a Configuration.ORIENTATION_* value, which getScreenOrientation maps to ActivityInfo
     * constants.
     */
    private int mOrientation;
    private callback mUiCallback;

    /**
     * Set by Prepared and cleared by stopPlay; clickstart does nothing until it is true.
     */
    private boolean mPrepared;
    private boolean mPlaying;
    /** 之前各段累计的播放毫秒数 */
    private long mPlayedMillis;
    /** 本段开始播放的时刻 */
    private long mPlayStartAt;
    /** 钢琴服务的播放序列器，下载好的 MIDI，MIDI 是否已开始 */
    private SequencerImpl mSequencer;
    private Sequence mSequence;
    /**
     * True from the first sequencer start until stopPlay, so a later clickstart restarts the
     * paused sequencer rather than setting the sequence again.
     */
    private boolean mMidiStarted;

    public interface callback {
        /** 播放器界面显示(true)或隐藏(false)钢琴连接入口 */
        void call(boolean b);

        /** 滑动调节音量 */
        void onVolumeSlide(int vol);
    }

    public PlayerView(Activity activity, View rootView) {
        this.mActivity = activity;
        this.mRootView = rootView;
        // Captured once here; after that only onConfigurationChanged updates it.
        this.mOrientation = activity.getResources().getConfiguration().orientation;
    }

    public PlayerView setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /** 进度与时长的排列方向 */
    public PlayerView setProcessDurationOrientation(int orientation) {
        this.mProcessDurationOrientation = orientation;
        return this;
    }

    public PlayerView toggleProcessDurationOrientation() {
        return setProcessDurationOrientation(mProcessDurationOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** 当前屏幕方向（ActivityInfo.SCREEN_ORIENTATION_*） */
    public int getScreenOrientation() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public PlayerView setScaleType(int scaleType) {
        this.mScaleType = scaleType;
        return this;
    }

    public PlayerView forbidTouch(boolean forbidTouch) {
        this.mForbidTouch = forbidTouch;
        return this;
    }

    public PlayerView hideSteam(boolean hideSteam) {
        this.mHideSteam = hideSteam;
        return this;
    }

    public PlayerView showThumbnail(OnShowThumbnailListener onShowThumbnailListener) {
        if (onShowThumbnailListener != null) {
            // The listener gets a new ImageView that this method does not add to rootView or any
            // layout.
            onShowThumbnailListener.onShowThumbnail(new ImageView(mActivity));
        }
        return this;
    }

    /**
     * @param videoUrl 视频地址
     * @param midiUrl  对应的 MIDI 地址
     * @param clientId 客户端标识，可为 null
     */
    public PlayerView setup(String videoUrl, String midiUrl, String clientId) {
        this.mVideoUrl = videoUrl;
        this.mMidiUrl = midiUrl;
        this.mClientId = clientId;
        // Loading begins at once, so the MIDI may become ready before or after Prepared; both
        // orders reach startMidi.
        loadMidi();
        return this;
    }

    // 下载 MIDI（与 MyPianoService.playMidiNet 一样用一个自己的下载线程），好了之后若正在播放就开始弹
    private void loadMidi() {
        // Without a MIDI address or a bound piano service nothing is loaded, and startMidi later
        // returns early because mSequence and mSequencer stay null.
        MyPianoService.MyBinder binder = MyApplication.newInstance().getBinder();
        if (TextUtils.isEmpty(mMidiUrl) || binder == null) {
            return;
        }
        // The cast requires the service's sequencer to be this library's SequencerImpl, whose
        // isRunning, isPause, pause and restart are used below.
        mSequencer = (SequencerImpl) binder.getPlaySequencer();
        if (isLocalMidi()) {
            // 本地草稿的 MIDI 文件不用下载
            try (InputStream inputStream = new FileInputStream(mMidiUrl)) {
                // The try-with-resources closes the file stream even if parsing fails; a failure
                // leaves mSequence null and nothing is played.
                mSequence = MidiSystem.getSequence(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        final MidiDownThread downThread = new MidiDownThread();
        downThread.open();
        downThread.setCallBack(new MidiDownThread.onDownComplete() {
            @Override
            public void onSuccess(InputStream inputStream) {
                try {
                    // Parsing runs on whatever thread delivers onSuccess; only the field write and
                    // the possible start are posted to the UI thread, where mPlaying is also
                    // changed.
                    final Sequence sequence = MidiSystem.getSequence(inputStream);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSequence = sequence;
                            // If play was pressed before the download finished, the MIDI catches
                            // up now; otherwise clickstart starts it later.
                            if (mPlaying) {
                                startMidi();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The download thread is stopped whether or not parsing succeeded.
                downThread.stop();
            }

            @Override
            public void onFail() {
                downThread.stop();
            }
        });
        downThread.setPath(mMidiUrl);
        downThread.start();
    }

    /** 本地草稿（录下的 .mid 文件，没有视频） */
    private boolean isLocalMidi() {
        // A MIDI address that names an existing file counts as a local draft; anything else is
        // downloaded as an address.
        return mMidiUrl != null && new File(mMidiUrl).isFile();
    }

    private void startMidi() {
        // Returns quietly until both the sequence and the sequencer exist; the download callback
        // calls this again if playing is already under way.
        if (mSequence == null || mSequencer == null) {
            return;
        }
        try {
            if (!mMidiStarted) {
                // 钢琴正在弹的歌单先停下
                MyPianoService.MyBinder binder = MyApplication.newInstance().getBinder();
                // On a first start, a sequencer that is already running belongs to other playback,
                // which is stopped through the service before this sequence is set.
                if (binder != null && mSequencer.isRunning) {
                    binder.getMyPianoService().playMidiStop();
                }
                mSequencer.setSequence(mSequence);
                mSequencer.setHandler(null);
                mSequencer.start();
                mMidiStarted = true;
            } else if (mSequencer.isPause) {
                mSequencer.restart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 收费试看：isCharge 为 true 时最多播放 maxPlaytime 秒 */
    public PlayerView setChargeTie(boolean isCharge, int maxPlaytime) {
        this.mIsCharge = isCharge;
        this.mMaxPlayTime = maxPlaytime;
        return this;
    }

    /** 准备好后开始播放 */
    public PlayerView Prepared() {
        mPrepared = true;
        clickstart();
        return this;
    }

    public void SetPianoVSettings(boolean visible) {
        this.mPianoSettingsVisible = visible;
    }

    public void setUiCallback(callback uiCallback) {
        this.mUiCallback = uiCallback;
    }

    /** 开始/继续播放 */
    public void clickstart() {
        // && binds tighter than ||, so the last test is mVideoUrl == null && !isLocalMidi(): play
        // needs a video address or a local MIDI file, plus being prepared and not already playing.
        if (!mPrepared || mPlaying || mVideoUrl == null && !isLocalMidi()) {
            return;
        }
        // Example: with mMaxPlayTime 30 and 30 seconds already counted, playing will not start
        // again.
        if (mIsCharge && getCountPlayTime() >= mMaxPlayTime) {
            return;
        }
        mPlaying = true;
        // Marks the start of a new segment; pausePlay adds its length to mPlayedMillis.
        mPlayStartAt = SystemClock.elapsedRealtime();
        startMidi();
    }

    public void clickPause() {
        pausePlay();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pausePlay() {
        if (mPlaying) {
            // Example: a segment started at elapsedRealtime 10000 and paused at 25500 adds 15500
            // ms; elapsedRealtime is not moved by wall-clock changes.
            mPlayedMillis += SystemClock.elapsedRealtime() - mPlayStartAt;
            mPlaying = false;
            if (mMidiStarted) {
                mSequencer.pause();
            }
        }
    }

    public void stopPlay() {
        pausePlay();
        // With mPrepared cleared, clickstart refuses until Prepared is called again.
        mPrepared = false;
        if (mMidiStarted) {
            // Resetting mMidiStarted makes the next start set the sequence and begin from the top
            // instead of restarting.
            mSequencer.stop();
            mMidiStarted = false;
        }
    }

    /** 累计播放秒数 */
    public int getCountPlayTime() {
        // Example: 15500 ms from earlier segments plus 4700 ms in the current one gives 20200 ms,
        // returned as 20 seconds since the division truncates.
        long millis = mPlayedMillis;
        if (mPlaying) {
            millis += SystemClock.elapsedRealtime() - mPlayStartAt;
        }
        return (int) (millis / 1000);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        this.mOrientation = newConfig.orientation;
    }
}
