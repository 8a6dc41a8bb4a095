/*
 * Abstract activity base. onCreate goes through the timing proxy into onCreate$original, which
 * runs the layout and init hooks in a fixed order. If the subclass annotates initData with
 * ShowLoadingView, it then overlays a LoadingView window. isNetRequestOk later closes that overlay
 * or switches it to its error page, and onDestroy takes it down. Every instance is registered with
 * EventBus and ActivityManager for its whole lifetime.
 */
package com.almevel.framework.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.almevel.framework.annotation.ShowLoadingView;
import com.almevel.framework.base.BaseEvent;
import com.almevel.framework.base.BaseResult;
import com.almevel.framework.utils.ScreenUtils;
import com.almevel.framework.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

public abstract class BaseActivty extends AppCompatActivity {

    /**
     * Intent extra key under which startActivity stores the params Bundle, for parseIntent
     * implementations to read.
     */
    public static final String PARAMS_BUNDLE = "PARAMS_BUNDLE";
    /**
     * Non-null only while the overlay is attached to the window manager; remove() resets it.
     */
    private LoadingView mLoadingView;

    /**
     * The layout is set before the hooks run, so initView can find views. parseIntent runs before
     * initTitle, initView and initData, so they can use the parsed values.
     */
    final void onCreate$original(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(getLayOutId());
        // EventBus looks up onEvent-style methods on registration; the abstract onEventMainThread
        // ensures every concrete subclass has one.
        EventBus.getDefault().register(this);
        ActivityManager.getInstance().addActivity(this);
        parseIntent();
        initTitle();
        initView();
        initData();

        try {
            // Looks only at the concrete class's own declared initData. If initData is inherited
            // from an intermediate class, the exception is printed and no overlay is added. The
            // overlay appears after initData has already started its work.
            Method method = getClass().getDeclaredMethod("initData");
            method.setAccessible(true);
            ShowLoadingView view = method.getAnnotation(ShowLoadingView.class);
            if (view != null) {
                addLodingView();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * The overlay is a separate window at the bottom that leaves the status bar and a 55dp strip
     * above it uncovered, matching the navigation bar height.
     */
    public void addLodingView() {
        WindowManager windowManager = getWindowManager();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Example: screen 1920px, status bar 72px, density 3 gives 55dp = 165px, so the height is
        // 1920 - 72 - 165 = 1683px.
        params.height = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusHeight(this) - dp2Px(55);
        // Touches outside the overlay go to windows behind it, and the overlay never takes input
        // focus.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.BOTTOM;
        params.format = PixelFormat.RGBA_8888;
        mLoadingView = new LoadingView(this);
        windowManager.addView(mLoadingView, params);
    }

    public int dp2Px(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 55dp at density 2.75 gives 151.25 + 0.5, truncated to 151.
        return (int) (dp * scale + 0.5f);
    }


    /**
     * A null result throws NullPointerException. Any code other than "0", including null, shows
     * the error page and keeps the overlay in place.
     */
    public boolean isNetRequestOk(BaseResult result) {
        if ("0".equals(result.replyCode)) {
            remove();
            return true;
        } else {
            erroPage();
            return false;
        }
    }

    public void erroPage() {
        if (mLoadingView != null) {
            mLoadingView.erroPage();
        }
    }

    /**
     * Safe to call repeatedly: the null check and the reset make later calls do nothing.
     */
    public void remove() {

        if (mLoadingView != null) {
            WindowManager windowManager = getWindowManager();
            windowManager.removeView(mLoadingView);
            mLoadingView.recycle();
            mLoadingView = null;
        }
    }


    /**
     * 跳转activty，hasParams 为 true 时携带params 的Bundle
     **/
    public void startActivity(Context context, Class<? extends Activity> aClass, Bundle params, boolean hasParams) {
        Intent intent = new Intent(context, aClass);
        // The Bundle is attached only when hasParams is true and params is non-null.
        if (hasParams && params != null) {
            intent.putExtra(PARAMS_BUNDLE, params);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The overlay window is removed and the bus unregistered before super.onDestroy; the stack
        // entry is dropped last.
        remove();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 加载layout
     */
    public abstract int getLayOutId();

    /**
     * 解析bundle
     **/
    protected abstract void parseIntent();

    /**
     * 设置title
     **/
    protected abstract void initTitle();

    /**
     * 初始化 View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    // 经由耗时统计代理调用 onCreate$original
    @Override
    protected void onCreate(Bundle savedInstance) {
        // Sends creation through the timing proxy, which calls onCreate$original.
        BaseActivty$_boostWeave.MethodProxy_onCreate2(this, savedInstance);
    }

    /**
     * eventbus 通知回调
     */
    public abstract void onEventMainThread(BaseEvent event);
}
