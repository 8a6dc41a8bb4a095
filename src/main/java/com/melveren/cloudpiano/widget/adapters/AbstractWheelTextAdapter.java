/*
 * Builds the text rows a wheel shows: subclasses supply the count and the text, and getItem
 * inflates or reuses a row, fills its TextView and sets its font size. The row at currentIndex,
 * fixed at construction, gets maxsize and every other row gets minsize. Each filled TextView is
 * remembered once in a list that callers can fetch to restyle rows later.
 */
package com.melveren.cloudpiano.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮的文字适配器：条目由布局 itemResource 生成，文字放在 itemTextResource 指定的 TextView
 * （为 0 时条目本身就是 TextView）；当前项用 maxsize 字号，其余用 minsize 字号
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private int currentIndex;
    private int maxsize;
    private int minsize;
    /** 已生成的条目文字控件，供调用者调整字号 */
    private ArrayList<View> arrayList = new ArrayList<View>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                       int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Returns the field itself, not a copy, holding each TextView that getItem has filled.
     */
    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    /** 条目数 */
    public abstract int getItemsCount();

    /** 条目文字 */
    protected abstract CharSequence getItemText(int index);

    /** 生成（或复用 cachedView）第 index 项的视图 */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indexes yield null; WheelView's rebuildItems skips such rows.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (cachedView == null) {
            cachedView = inflater.inflate(itemResourceId, parent, false);
        }
        // With itemTextResourceId 0 the inflated root must itself be a TextView, or this cast
        // throws.
        TextView textView = itemTextResourceId == 0 ? (TextView) cachedView
                : (TextView) cachedView.findViewById(itemTextResourceId);
        if (textView != null) {
            // contains keeps a reused view from being listed twice.
            if (!arrayList.contains(textView)) {
                arrayList.add(textView);
            }
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // Example: with currentIndex 2, maxsize 18 and minsize 14, row 2 gets 18 and rows 0, 1
            // and 3 get 14; setTextSize(float) reads these as sp.
            textView.setTextSize(index == currentIndex ? maxsize : minsize);
        }
        return cachedView;
    }
}
