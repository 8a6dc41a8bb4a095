/*
 * Builds a row's view through initView and tags it with the holder so adapters can recover it;
 * refreshView binds one item.
 */
package com.melveren.cloudpiano.base;

import android.view.View;

/**
 * 列表条目的 holder：initView 建出条目的 View (并把自己放在它的 tag 里)，refreshView 把一条数据显示出来
 */
public abstract class BaseHolder<T> {
    private final View rootView;

    public BaseHolder() {
        // initView runs from the base constructor before subclass field initializers, so it cannot
        // rely on subclass fields.
        rootView = initView();
        rootView.setTag(this);
    }

    public abstract View initView();

    public abstract void refreshView(T data);

    public View getRootView() {
        return rootView;
    }
}
