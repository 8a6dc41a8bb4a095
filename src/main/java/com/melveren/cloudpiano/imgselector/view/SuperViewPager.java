/*
 * A ViewPager subclass that adds no behaviour; its two constructors forward to ViewPager's
 * code-creation and XML-inflation constructors.
 */
package com.melveren.cloudpiano.imgselector.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SuperViewPager extends ViewPager {

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
