/*
 * Lists works by name in a RecyclerView, filling only the item's text and hiding its check box. No
 * click handler is set here.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.SelectionData;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class JitimidiAdapter extends CommonRecyclerAdapter<SelectionData> {

    public JitimidiAdapter(Context context, List mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final SelectionData selectionData) {
        holder.setText(R.id.tv_item, selectionData.getWorksName());
        // Hidden on every bind, so recycled rows never show it.
        holder.getView(R.id.cb_item).setVisibility(View.GONE);
    }
}
