/*
 * Turns a TextView into a red rounded count badge and attaches it at another view's top right.
 * setTargetView moves the badge into a FrameLayout next to the target, wrapping the target in a
 * new FrameLayout when its parent is some other ViewGroup. setText decides visibility on each
 * change, hiding the badge for null or "0" while mHideOnNull is on.
 */
package com.melveren.cloudpiano.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：挂到目标控件的右上角显示数字；文字为空或 "0" 时可隐藏
 */
public class BadgeView extends TextView {

    private boolean mHideOnNull = true;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout params with RIGHT and TOP gravity put the badge in the frame's top right;
        // setBadgeMargin casts to these params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        setLayoutParams(params);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padding = dip2Px(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dip2Px(16));
        setMinHeight(dip2Px(16));
        GradientDrawable background = new GradientDrawable();
        // A corner radius of half the 16dp minimum height makes a single digit round and longer
        // text a pill.
        background.setCornerRadius(dip2Px(8));
        background.setColor(Color.RED);
        setBackground(background);
    }

    /** 与目标控件右上角的距离(dp) */
    public void setBadgeMargin(int leftDipMargin, int topDipMargin, int rightDipMargin, int bottomDipMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = dip2Px(leftDipMargin);
        params.topMargin = dip2Px(topDipMargin);
        params.rightMargin = dip2Px(rightDipMargin);
        params.bottomMargin = dip2Px(bottomDipMargin);
        setLayoutParams(params);
    }

    public void setHideOnNull(boolean hideOnNull) {
        mHideOnNull = hideOnNull;
        // Setting the current text again reruns the visibility rule with the new flag.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only null or exactly "0" hides; an empty string still shows.
        if (mHideOnNull && (text == null || text.toString().equalsIgnoreCase("0"))) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        super.setText(text, type);
    }

    /**
     * 挂到目标控件上；target 为 null 时从原位置移除
     */
    public void setTargetView(View target) {
        // Detaching first keeps the badge in one parent at a time, so calling again moves it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // If the target already sits in a FrameLayout, including a wrapper from an earlier call,
        // the badge joins it and no new wrapper is made.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            // 用 FrameLayout 包住目标控件，角标叠在其上
            ViewGroup parent = (ViewGroup) target.getParent();
            // The wrapper takes the target's old index and layout params so the surrounding layout
            // is unchanged; the badge is added last so it draws above the target.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }

    private int dip2Px(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // giving 5.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
