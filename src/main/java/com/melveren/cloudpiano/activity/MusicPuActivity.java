package com.melveren.cloudpiano.activity;

/**
 * 课程曲谱（课程内容页右上角 iv_right）：全屏显示课程的曲谱图
 * extras: music 曲谱图地址
 */
public class MusicPuActivity extends ShowQuPuActivity {

    @Override
    protected String getImageExtra() {
        // Must match the extra key the caller uses for the score image address.
        // PianoClassDetailActivity forwards it as "music".
        return "music";
    }
}
