/*
 * An overlay with a title in its top-start corner; any click on it toggles the attached
 * VideoPlayer between pause and startMediaPlayer.
 */
package com.melveren.cloudpiano.widget.video;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 播放器控制层：显示标题，点击暂停/继续播放
 */
public class VideoPlayerController extends FrameLayout {
    private final TextView mTitle;
    private VideoPlayer mVideoPlayer;

    public VideoPlayerController(Context context) {
        super(context);
        mTitle = new TextView(context);
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        setOnClickListener(v -> {
            // Clicks before a player is attached are ignored.
            if (mVideoPlayer == null) {
                return;
            }
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
            } else {
                mVideoPlayer.startMediaPlayer();
            }
        });
    }

    /**
     * Called from VideoPlayer.setController, which also adds this view as the player's child.
     */
    void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
