/*
 * Plays a live stream together with its MIDI path in a VideoPlayer, titled as a live broadcast.
 * With no videoPath extra it shows a toast and leaves the player without a source. The back button
 * still works in that case because its listener is attached first.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.widget.video.VideoPlayer;
import com.melveren.cloudpiano.widget.video.VideoPlayerController;

/**
 * 观看直播（音乐厅轮播图中 "rtmp" 开头的地址）
 * extras: videoPath 直播流地址，midiPath 对应的 MIDI 地址
 */
public class GusetZhiBoActivity extends BaseActivity {

    private VideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guset_zhibo);
        String videoPath = getIntent().getStringExtra("videoPath");
        String midiPath = getIntent().getStringExtra("midiPath");
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.direct);
        findViewById(R.id.ll_back).setOnClickListener(this);

        videoPlayer = (VideoPlayer) findViewById(R.id.nice_video_player);
        if (videoPath == null) {
            ToastUtil.showToast(mContext, getString(R.string.this_path_has_program));
            return;
        }
        // Only videoPath is checked; midiPath may be null as well.
        videoPlayer.setUp(videoPath, midiPath, null, null);
        VideoPlayerController controller = new VideoPlayerController(this);
        controller.setTitle(getString(R.string.direct));
        // The controller is attached before startMediaPlayer, so it is in place when playback
        // begins.
        videoPlayer.setController(controller);
        videoPlayer.startMediaPlayer();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
