/*
 * Shows a public class's introduction as HTML. onCreate titles the screen with the name extra.
 * When online, it shows a progress dialog and requests the brief for workId. OnSuccess wraps the
 * returned HTML fragment in a page and loads it into the WebView.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import okhttp3.HttpUrl;

/**
 * 公开课简介（PublicClassAdapter 点击一节公开课）
 * extras: workId 公开课id，name 标题
 */
public class MusicClassDetailActivity extends BaseActivity {

    private WebView wvBrief;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_class_detail);
        String workId = getIntent().getStringExtra("workId");
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.toolbar_title)).setText(name);
        findViewById(R.id.ll_back).setOnClickListener(this);
        wvBrief = (WebView) findViewById(R.id.wv_brief);
        // Offline, the WebView stays blank and no dialog is shown.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        showProgressDialog();
        RetrofitUtils.getInstance().getOpenClassBrief(workId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        if (data instanceof GsonSimpleBean) {
            String brief = ((GsonSimpleBean) data).getResultData();
            // The viewport meta fits the page to the device width without zoom. The img rule
            // shrinks wide images to the column while keeping their aspect ratio.
            String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                    "<style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
            // A null or empty brief yields an empty body. With a null base URL, relative links in
            // the brief are not resolved against any site.
            wvBrief.loadDataWithBaseURL(null, head + "<body>" + (TextUtils.isEmpty(brief) ? "" : brief) + "</body></html>",
                    "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
