/*
 * Lazily created process-wide singleton that remembers the last VideoPlayer started, so starting a
 * different one pauses the previous one.
 */
package com.melveren.cloudpiano.widget.video;

/**
 * 记住当前的视频播放器，处理返回键
 */
public class VideoPlayerManager {
    private static VideoPlayerManager sInstance;
    private VideoPlayer mVideoPlayer;

    private VideoPlayerManager() {
    }

    public static synchronized VideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new VideoPlayerManager();
        }
        return sInstance;
    }

    void setCurrentVideoPlayer(VideoPlayer videoPlayer) {
        // Registering the same player again does not pause it.
        if (mVideoPlayer != videoPlayer && mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
        mVideoPlayer = videoPlayer;
    }

    /**
     * 返回键：播放器全屏时先退出全屏并返回 true；这里的播放器不全屏，返回 false，由界面处理返回
     */
    public boolean onBackPressd() {
        // Always false, leaving back handling to the screen.
        return false;
    }
}
