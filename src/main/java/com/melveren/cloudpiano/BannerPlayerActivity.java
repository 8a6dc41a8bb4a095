/*
 * Screen that plays one video whose address arrives in the "work" extra. Without that extra it
 * shows a toast and leaves the player unset. Otherwise it sets up the VideoPlayer, attaches a
 * controller titled with the file name, and starts playback at once.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.widget.video.VideoPlayer;
import com.melveren.cloudpiano.widget.video.VideoPlayerController;

/**
 * 播放一段视频 (课堂录下的视频等)
 * extras: work 视频地址
 */
public class BannerPlayerActivity extends BaseActivity {

    private VideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_player);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.play_video);
        findViewById(R.id.ll_back).setOnClickListener(this);
        videoPlayer = (VideoPlayer) findViewById(R.id.nice_video_player);
        String work = getIntent().getStringExtra("work");
        // A missing extra stops setup here; the screen stays open with an empty player, and the
        // back button still works.
        if (work == null) {
            ToastUtil.showToast(mContext, getString(R.string.this_path_has_program));
            return;
        }
        videoPlayer.setUp(work, null, null, null);
        VideoPlayerController controller = new VideoPlayerController(this);
        // The title is the text after the last slash: for /videos/a1.mp4 it is a1.mp4. With no
        // slash, lastIndexOf gives -1 and the whole string is used.
        controller.setTitle(work.substring(work.lastIndexOf('/') + 1));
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
