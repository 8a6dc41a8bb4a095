/*
 * A FrameLayout that stores a video address, MIDI address and headers and stacks a controller view
 * over itself; play state is a flag, and the MIDI side is delegated to a PlayerView created on
 * each setUp. startMediaPlayer registers this player with VideoPlayerManager, which pauses any
 * other registered player, then calls PlayerView.Prepared. pause and detaching from the window
 * pause or stop that PlayerView.
 */
package com.melveren.cloudpiano.widget.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melveren.cloudpiano.widget.media.PlayerView;

import java.util.Map;

/**
 * 作品视频播放器（布局中的 nice_video_player）。
 * 朴素的形式：记下视频与 MIDI 地址，保持播放状态，控制器叠在上面；这里没有视频解码和画面。
 * MIDI 随播放在钢琴上弹奏，与作品播放器 PlayerView 一样（交给它）；离开界面时停下。
 */
public class VideoPlayer extends FrameLayout {
    private String mUrl;
    private String mMidiUrl;
    private String mClientId;
    private Map<String, String> mHeaders;
    private VideoPlayerController mController;
    private boolean mPlaying;
    private PlayerView mMidiPlayer;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param url      视频地址
     * @param midiUrl  对应的 MIDI 地址
     * @param clientId 客户端标识
     * @param headers  请求头，可为 null
     */
    public void setUp(String url, String midiUrl, String clientId, Map<String, String> headers) {
        this.mUrl = url;
        this.mMidiUrl = midiUrl;
        this.mClientId = clientId;
        this.mHeaders = headers;
        if (mMidiPlayer != null) mMidiPlayer.stopPlay(); // 再次 setUp (界面又显示时): MIDI 从头弹
        // getContext() must be an Activity or this cast throws; this layout itself is passed as
        // the PlayerView's root view.
        mMidiPlayer = new PlayerView((Activity) getContext(), this).setup(url, midiUrl, clientId);
    }

    public void setController(VideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        mController.setVideoPlayer(this);
        // Added last and filling the whole player, the controller lies above earlier children and
        // gets the clicks.
        addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 开始播放 */
    public void startMediaPlayer() {
        // A non-null address means setUp has run, so mMidiPlayer exists for the Prepared call
        // below.
        if (mUrl == null) {
            return;
        }
        VideoPlayerManager.instance().setCurrentVideoPlayer(this);
        mPlaying = true;
        mMidiPlayer.Prepared();
    }

    boolean isPlaying() {
        return mPlaying;
    }

    void pause() {
        mPlaying = false;
        mMidiPlayer.pausePlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping clears the PlayerView's started and prepared state, so the next
        // startMediaPlayer plays the MIDI from the beginning.
        if (mMidiPlayer != null) mMidiPlayer.stopPlay();
    }
}
