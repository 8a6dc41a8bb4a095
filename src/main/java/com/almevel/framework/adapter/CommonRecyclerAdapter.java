/*
 * Generic RecyclerView adapter that inflates one layout for every row and leaves the binding to
 * subclasses. onCreateViewHolder wraps each inflated row in the framework ViewHolder.
 * onBindViewHolder attaches the optional click listener, then calls convert with the item and then
 * convert with the position. The list is kept by reference, so changes made through setmData or to
 * the list itself appear only after a notify call.
 */
package com.almevel.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：子类只需绑定数据
 * convert(holder, item) 必须实现；需要位置的子类可覆写 convert(holder, position)
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mInflater;
    private int mLayoutId;
    private OnItemClickListener mItemClickListener;

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the layout's root params are resolved against it.
        View itemView = mInflater.inflate(mLayoutId, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener is attached at bind time, so rows bound before setOnItemClickListener get
        // no click handler until they are bound again.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }
        // Both convert overloads run on every bind: first the abstract one with the item, then the
        // position one, which does nothing unless overridden.
        convert(holder, mData.get(position));
        convert(holder, position);
    }

    /**
     * 绑定数据
     */
    public abstract void convert(ViewHolder holder, T item);

    /**
     * 需要位置时覆写
     */
    public void convert(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Replaces the list without notifying; call notifyDataSetChanged afterwards for the rows to
     * change.
     */
    public void setmData(List<T> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
