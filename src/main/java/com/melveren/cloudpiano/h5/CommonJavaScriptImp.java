package com.melveren.cloudpiano.h5;

import android.app.Activity;
import android.webkit.WebView;

/**
 * H5 页面与 App 的通信对象，HtmlActivity 以 "CarodApp" 的名字注入网页。
 */
public class CommonJavaScriptImp {
    /**
     * Both are set once, in the constructor, and kept for the life of this object.
     */
    private Activity mActivity;
    private WebView mWebView;

    public CommonJavaScriptImp(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }
}
