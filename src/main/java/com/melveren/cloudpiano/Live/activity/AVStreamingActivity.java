package com.melveren.cloudpiano.Live.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melveren.cloudpiano.Live.utils.Cache;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;

/**
 * A plain stand-in for the Qiniu Pili push screen (audio and video): no streaming engine or camera runs here.
 * It shows the publish URL it was given (INPUT_TEXT, else the one Cache saved) and lets the user start and stop the
 * live show (not without a publish URL, as the engine couldn't); nothing is sent anywhere.
 * extras: INPUT_TYPE 推流方式 (0 = 地址), INPUT_TEXT 推流地址
 */
public class AVStreamingActivity extends BaseActivity {

    private TextView tvState;
    private Button btnStream;
    /**
     * Starts false on every onCreate.
     */
    private boolean streaming;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.direct);
        findViewById(R.id.ll_back).setOnClickListener(this);
        // The extra wins. A missing or empty one falls back to the saved URL, which may itself be
        // empty.
        url = getIntent().getStringExtra("INPUT_TEXT");
        if (TextUtils.isEmpty(url)) {
            url = Cache.retrieveURL(this);
        }
        ((TextView) findViewById(R.id.tv_stream_url)).setText(url);
        tvState = (TextView) findViewById(R.id.tv_stream_state);
        btnStream = (Button) findViewById(R.id.btn_stream);
        btnStream.setOnClickListener(this);
        showState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.btn_stream) {
            streaming = !streaming && !TextUtils.isEmpty(url); // 没有推流地址，推流引擎开不了播
            showState();
        }
    }

    private void showState() {
        // Three states: streaming, no URL, or a URL ready but stopped.
        tvState.setText(streaming ? R.string.live_streaming : TextUtils.isEmpty(url) ? R.string.live_no_url : R.string.live_not_streaming);
        btnStream.setText(streaming ? R.string.live_stop : R.string.live_start);
    }
}
