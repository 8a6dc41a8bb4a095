/*
 * FrameLayout that inflates a progress view and an error view, and can switch from progress to
 * error. recycle removes the children and clears both references, so erroPage must not be called
 * after it.
 */
package com.almevel.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.almevel.framework.R;

/**
 * 页面加载中视图：加载时显示进度，失败时显示错误页
 */
public class LoadingView extends FrameLayout {

    private View mProgress;
    private View mErrorView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children are added straight to this FrameLayout
        // and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ui_loading_view, this, true);
        mProgress = findViewById(R.id.loading_progress);
        mErrorView = findViewById(R.id.loading_error);
    }

    /** 显示加载失败页 */
    public void erroPage() {
        // The switch goes one way only; no method here shows the progress view again.
        mProgress.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /** 移除后释放子视图 */
    public void recycle() {
        removeAllViews();
        mProgress = null;
        mErrorView = null;
    }
}
