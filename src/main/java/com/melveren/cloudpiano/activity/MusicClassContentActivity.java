/*
 * Shows HTML text passed in the intent inside a WebView, under a title taken from the intent.
 * originalOnCreate, reached through MusicClassContentActivityTimer, reads the remarks, name and
 * music extras, and getHtmlData wraps remarks in a full page. When the name equals the course_msg
 * string, the right icon becomes a button that opens MusicPuActivity with the music extra. onClick
 * also handles the back button.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;

public class MusicClassContentActivity extends BaseActivity {
    private TextView toolbar_title;
    private WebView wv_jianjie;
    private ImageView iv_right;
    private String name;
    private String music;
    private String remarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to the timer, which runs originalOnCreate and logs its duration.
        MusicClassContentActivityTimer.timeOnCreate(this, savedInstanceState);
    }

    final void originalOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_content);
        remarks = getIntent().getStringExtra("remarks");
        name = getIntent().getStringExtra("name");
        music = getIntent().getStringExtra("music");
        // This activity is the click listener for the back area and the right icon, and onClick
        // dispatches on view id.
        findViewById(R.id.ll_back).setOnClickListener(this);
        wv_jianjie = (WebView) findViewById(R.id.wv_jianjie);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // A null or empty name falls back to the other_profile title.
        if(name!=null&&!"".equals(name)){
            toolbar_title.setText(name);
            // Only this title gets the icon and its listener; otherwise iv_right keeps its layout
            // default and ignores taps.
            if(getString(R.string.course_msg).equals(name)){
                iv_right.setImageResource(R.mipmap.lookpu);
                iv_right.setOnClickListener(this);
            }
        }else {
            toolbar_title.setText(R.string.other_profile);
        }
        wv_jianjie.setVerticalScrollBarEnabled(false);
        wv_jianjie.getSettings().setJavaScriptEnabled(true);
        wv_jianjie.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_jianjie.getSettings().setSupportMultipleWindows(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        wv_jianjie.setWebViewClient(new WebViewClient());
        wv_jianjie.setWebChromeClient(new WebChromeClient());
        wv_jianjie.loadDataWithBaseURL(null, getHtmlData(remarks), "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                Intent in = new Intent(mContext, MusicPuActivity.class);
                in.putExtra("music", music);
                mContext.startActivity(in);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * The viewport tag fits the page to the screen width and disables zoom. The img rule shrinks
     * wide images and keeps their aspect ratio. bodyHTML is inserted as given.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }
}
