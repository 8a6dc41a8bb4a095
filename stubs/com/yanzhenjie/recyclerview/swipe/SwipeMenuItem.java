// A replacement of yanzhenjie recyclerview-swipe's SwipeMenuItem (see SwipeMenuRecyclerView): one menu entry. Its
// text is what the popup shows; the look (background, size, text colour) is kept but the popup draws it plainly.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

public class SwipeMenuItem {
    private final Context mContext;
    private String title;
    private int backgroundRes;
    private int width;
    private int height;
    private int titleColorRes;
    private int textSize;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setText(int resId) {
        title = mContext.getString(resId);
        return this;
    }

    public String getText() {
        return title;
    }

    public SwipeMenuItem setBackground(int resId) {
        backgroundRes = resId;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem setTextColorResource(int resId) {
        titleColorRes = resId;
        return this;
    }

    public SwipeMenuItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }
}
