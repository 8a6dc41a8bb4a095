/*
 * Binds each DayListBean to a row that shows its stat date and piano time. In type 0, tapping a
 * row opens LianQinDetailActivity for that date. Any other type hides the row's iv_1 view and sets
 * no click listener.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.LianQinDetailActivity;
import com.melveren.cloudpiano.entity.DayListBean;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

/**
 * 练琴列表适配器
 */
public class LianqinListAdapter extends CommonRecyclerAdapter<DayListBean> {
    /**
     * Defaults to 0, so the three-argument constructor gives rows that open the detail screen.
     */
    private int type = 0;

    public LianqinListAdapter(Context context, List<DayListBean> mData, int layoutId, int type) {
        super(context, mData, layoutId);
        this.type = type;
    }

    public LianqinListAdapter(Context context, List<DayListBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, DayListBean item) {
        // Concatenating with an empty string always passes setText a String, so a null date shows
        // as the text "null".
        holder.setText(R.id.item_name, "" + item.getStatDate());
        holder.setText(R.id.item_time, item.getPianoTime());
        if (type == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LianQinDetailActivity.class);
                    // The detail screen receives the row's date under the key statDate.
                    intent.putExtra("statDate", item.getStatDate());
                    mContext.startActivity(intent);
                }
            });
        }

        else {
            // No click listener is set in this branch.
            holder.setViewVisibility(R.id.iv_1, View.INVISIBLE);
        }

    }
}
