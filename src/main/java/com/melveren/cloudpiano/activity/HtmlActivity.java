/*
 * Shows a web page given by the remarks extra, with a toolbar title that falls back to a fixed
 * default. A custom WebChromeClient hands HTML5 fullscreen video to showCustomView and
 * hideCustomView. These add or remove a black, touch-absorbing holder on the decor view and toggle
 * the fullscreen window flag. The back key and the toolbar back button use the same order: leave
 * fullscreen first, then go back in web history, then finish. A JavaScript bridge named CarodApp
 * is exposed to the page.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.h5.CommonJavaScriptImp;

public class HtmlActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.wv_jianjie)
    WebView wvJianjie;
    private String remarks;
    private String title;
    /**
     * fullscreenContainer and customView are set together in showCustomView and cleared together
     * in hideCustomView. A non-null customView is what marks fullscreen as active.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private View customView;

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_content);
        // Binding must follow setContentView, because the generated binding looks up toolbar_title
        // and wv_jianjie in the window's decor view.
        ButterKnife.bind(this);
        remarks = getIntent().getStringExtra("remarks");
        title = getIntent().getStringExtra("title");

        if (TextUtils.isEmpty(title)) {
            title = "云上钢琴用户服务协议";
        }

        toolbarTitle.setText(title);
        wvJianjie.setVerticalScrollBarEnabled(false);
        wvJianjie.getSettings().setJavaScriptEnabled(true);
        wvJianjie.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvJianjie.getSettings().setSupportMultipleWindows(true);
        wvJianjie.setWebViewClient(new WebViewClient());
        wvJianjie.getSettings().setUseWideViewPort(true);
        wvJianjie.getSettings().setLoadWithOverviewMode(true);
        //清除webview缓存
        wvJianjie.clearCache(true);
        wvJianjie.setWebChromeClient(new WebChromeClient());
        wvJianjie.loadUrl(remarks);
        // This client replaces the plain WebChromeClient set two lines above, so the fullscreen
        // callbacks reach this activity.
        wvJianjie.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // Supplies an empty full-size frame as the view shown while a video loads.
                FrameLayout frameLayout = new FrameLayout(HtmlActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        // Exposes this object to page scripts as CarodApp. It depends on the JavaScript setting
        // enabled above.
        wvJianjie.addJavascriptInterface(new CommonJavaScriptImp(HtmlActivity.this, wvJianjie), "CarodApp");

    }

    final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The holder is added on top of the whole window, above the activity content, and
        // COVER_SCREEN_PARAMS fills both axes.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getApplicationContext());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // The callback is stored so hideCustomView can tell the WebView that the video view was
        // closed.
        customViewCallback = callback;
    }

    final void hideCustomView() {
        // Returns at once when not in fullscreen, so an extra hide call does nothing.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        wvJianjie.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags applies flag under the FLAG_FULLSCREEN mask. Visible passes 0, which clears the
        // flag; hidden passes the flag itself, which sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Wraps a body fragment with a device-width viewport and an image rule, so images scale down
     * to the screen width.
     */
    private String getHtmlData(String bodyHTML) {
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>" + bodyHTML + "</body></html>";
        return html;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //覆写onKeyDown方法，按下返回键webview后退一个页面

        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键

            // Back first leaves fullscreen video, then steps back in web history, and only then
            // closes the activity.
            if (customView != null)
                hideCustomView();
            else if (wvJianjie.canGoBack())
                wvJianjie.goBack();

            else
                finish();
            // The back key is consumed in all three branches, so default back handling never runs
            // for it.
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        // Follows the same order as the back key in onKeyDown.
        if (customView != null) {
            hideCustomView();

        } else if (wvJianjie.canGoBack()) {
            wvJianjie.goBack();

        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HtmlActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    /**
     * Gives the fullscreen video a black backdrop. onTouchEvent returns true, so touches the video
     * view does not take stop here.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }
}
