/*
 * Subclass of SuperViewPager whose constructors only pass through, so it behaves exactly like its
 * parent.
 */
package com.melveren.cloudpiano.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melveren.cloudpiano.imgselector.view.SuperViewPager;

/**
 * 首页标签页的 ViewPager（即 SuperViewPager）
 */
public class MyViewPager extends SuperViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
