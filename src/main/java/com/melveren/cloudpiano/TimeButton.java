/*
 * Provides a verification-code button that runs a 60-second countdown. A tap first asks
 * OnTimerClickListener.onTimerClick. Only if that returns true does it set the shared end time,
 * disable itself, show the seconds left through textAfterFormat, and call onClick. The end time is
 * static, so a recreated screen resumes the countdown when its onCreate is called. onDestroy stops
 * the refresh.
 */
package com.melveren.cloudpiano;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码按钮：点击后先由 OnTimerClickListener.onTimerClick 校验，通过则倒计时 60 秒（期间不可点，
 * 显示 textAfterFormat 格式的剩余秒数）并执行 onClick。倒计时结束时间保存在静态变量里，页面重建后 onCreate 继续倒计时
 */
public class TimeButton extends Button implements View.OnClickListener {

    private static final long LENGTH = 60 * 1000;
    /** 倒计时结束的时刻，页面重建后继续 */
    private static long endTime;

    private String textBefore = "";
    private String textAfterFormat = "%d";
    private OnTimerClickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - System.currentTimeMillis();
            if (left > 0) {
                setEnabled(false);
                // The remaining seconds are rounded up. For example, 59001 ms shows 60, and 1 ms
                // shows 1, so the text never reads 0 while the button is still disabled.
                setText(String.format(textAfterFormat, (left + 999) / 1000));
                handler.postDelayed(this, 1000);
            } else {
                setEnabled(true);
                setText(textBefore);
            }
        }
    };

    public interface OnTimerClickListener {
        /** 是否可以开始倒计时（如手机号校验） */
        boolean onTimerClick(View view);

        void onClick(View view);
    }

    public TimeButton(Context context) {
        super(context);
        // The button registers itself as the View click handler. The overload that takes
        // OnTimerClickListener only stores the listener, so taps still pass through the check in
        // onClick.
        super.setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        setText(textBefore);
        return this;
    }

    public TimeButton setTextAfterFormat(String textAfterFormat) {
        this.textAfterFormat = textAfterFormat;
        return this;
    }

    public void setOnClickListener(OnTimerClickListener listener) {
        this.listener = listener;
    }

    /** 页面创建时调用：上次的倒计时未完则继续 */
    public void onCreate(Bundle savedInstanceState) {
        if (endTime > System.currentTimeMillis()) {
            // Nothing happens if the countdown has already ended; the button keeps its current
            // text and state.
            tick.run();
        }
    }

    /** 页面销毁时调用：停止刷新 */
    public void onDestroy() {
        handler.removeCallbacks(tick);
    }

    @Override
    public void onClick(View v) {
        // With no listener, or a failed check, no countdown starts.
        if (listener == null || !listener.onTimerClick(v)) {
            return;
        }
        // The end time is set and the first tick runs, which disables the button, before the
        // listener's onClick is called.
        endTime = System.currentTimeMillis() + LENGTH;
        tick.run();
        listener.onClick(v);
    }
}
