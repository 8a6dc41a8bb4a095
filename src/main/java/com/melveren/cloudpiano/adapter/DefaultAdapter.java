/*
 * Generic ListView adapter that leaves row creation to subclasses through getHolder and row
 * binding to BaseHolder.refreshView. A recycled row's holder is recovered from its tag, which
 * BaseHolder's constructor sets, so each view stays paired with its holder.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melveren.cloudpiano.base.BaseHolder;

import java.util.List;

/**
 * ListView 的通用 adapter：每个条目由子类给出的 BaseHolder 建出并显示
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {
    protected Activity activity;
    protected List<T> datas;

    public DefaultAdapter(Activity activity, List<T> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // The unchecked cast relies on every recycled view having come from this adapter's
        // getHolder, whose holders store themselves in the root view's tag.
        BaseHolder<T> holder = convertView == null ? getHolder() : (BaseHolder<T>) convertView.getTag();
        holder.refreshView(datas.get(position));
        return holder.getRootView();
    }

    /**
     * Must return a new holder on each call, because getView uses its root view as a fresh row.
     */
    protected abstract BaseHolder<T> getHolder();
}
