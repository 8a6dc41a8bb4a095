/*
 * RecyclerView that shows a list of header views above the rows of whatever adapter it is given.
 * setAdapter wraps that adapter in an inner WrapRecyclerAdapter and registers an observer on it,
 * which forwards every change notice with positions shifted by the header count. The wrapper gives
 * each header its own negative view type and builds header holders directly from the stored views.
 * Everything else goes to the inner adapter with the header count subtracted. Under a
 * GridLayoutManager, headers span the full row.
 */
package com.almevel.framework.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部的 RecyclerView：头部显示在适配器条目之上
 * setAdapter 时用 WrapRecyclerAdapter 包一层，原适配器的数据变化转给包装适配器
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Headers in display order: the header at index i sits at wrapper position i and has view type
     * TYPE_HEADER_BASE - i.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private Adapter mAdapter;
    private WrapRecyclerAdapter mWrapAdapter;

    /**
     * Turns inner-adapter positions into wrapper positions by adding the header count. Example:
     * with two headers, an insert at inner position 0 becomes an insert at wrapper position 2.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is reported as a full data change, not as a shifted move.
            mWrapAdapter.notifyDataSetChanged();
        }
    };

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first, so it stops sending notices into a wrapper that
        // is about to be replaced.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        // A null adapter clears both references and the view, and leaves no observer registered.
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapRecyclerAdapter();
        // Registered before the wrapper is attached, so changes to the inner adapter are forwarded
        // from the start.
        adapter.registerAdapterDataObserver(mDataObserver);
        super.setAdapter(mWrapAdapter);
    }

    public void addHeaderView(View view) {
        // Adding the same view twice is ignored, because one view cannot be the row at two
        // positions at once.
        if (mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        // Headers may be added before setAdapter; the wrapper reads mHeaderViews on every call, so
        // only an existing wrapper needs a refresh.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** 头部的 viewType：取负数，避开原适配器的类型 */
    private static final int TYPE_HEADER_BASE = -1000;

    /**
     * Adapter that the RecyclerView actually sees; it holds no state of its own and reads the
     * header list and the inner adapter on every call.
     */
    private class WrapRecyclerAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaderViews.size()) {
                // Header 0 gets type -1000, header 1 gets -1001, and so on, so each header has a
                // distinct type.
                return TYPE_HEADER_BASE - position;
            }
            return mAdapter.getItemViewType(position - mHeaderViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reverses the type formula, so type -1001 gives index 1; for types above
            // TYPE_HEADER_BASE the first check fails and the inner adapter creates the holder.
            int headerIndex = TYPE_HEADER_BASE - viewType;
            if (viewType <= TYPE_HEADER_BASE && headerIndex < mHeaderViews.size()) {
                View header = mHeaderViews.get(headerIndex);
                // A header still attached to another parent is detached first, because the header
                // view itself becomes the row and a view can have only one parent.
                if (header.getParent() instanceof ViewGroup && header.getParent() != WrapRecyclerView.this) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // A header without params of its own gets full width and its natural height.
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                return new ViewHolder(header) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header views already hold their content, so there is nothing to bind.
            if (position < mHeaderViews.size()) {
                return;
            }
            mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }

        @Override
        public int getItemCount() {
            // Dereferences mAdapter; setAdapter creates a wrapper only for a non-null adapter.
            return mHeaderViews.size() + mAdapter.getItemCount();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Runs when the wrapper is attached, so the layout manager must already be set at that
            // point for the grid lookup to be installed.
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Example: span count 3 and one header give position 0 three spans and
                        // every later position one span.
                        return position < mHeaderViews.size() ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
