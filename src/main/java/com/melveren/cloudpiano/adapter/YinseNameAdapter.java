/*
 * Lists names as check boxes with one selected. The selected name's optional v1 view gets the
 * blue_67 background, and every other row's gets a transparent one. Binding works by position, so
 * a click can pass that position to ChoseYinseActivity.chose. The context must therefore be that
 * activity.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ChoseYinseActivity;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class YinseNameAdapter extends CommonRecyclerAdapter<String> {
    /**
     * Starts null, so the first bind selects the first name; it is never read from storage here.
     */
    private String yinse;

    public YinseNameAdapter(Context context, List<String> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final String bean) {
    }

    @Override
    public void convert(ViewHolder holder, final int position) {
        // Runs the parent's position bind first, then sets this row's check state, text and click
        // handler.
        super.convert(holder, position);
        final String bean = mData.get(position);
        final CheckBox view = holder.getView(R.id.cb_name);
        View view1 = holder.getView(R.id.v1);
        // With no selection yet, the first name is chosen, which needs a non-empty list.
        if (TextUtils.isEmpty(yinse)) {
            yinse = mData.get(0);
        }
        if (bean.equals(yinse)) {
            view.setChecked(true);
            // The item layout may lack v1, so the background is set only when the view exists.
            if (view1 != null) {
                view1.setBackgroundResource(R.color.blue_67);
            }
        } else {
            view.setChecked(false);
            if (view1 != null) {
                view1.setBackgroundResource(R.color.transparent);
            }
        }
        holder.setText(R.id.cb_name, "" + bean);
        // The click listener is set on the check box itself, not on the whole row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yinse = bean;
                notifyDataSetChanged();
                ((ChoseYinseActivity)mContext).chose(position);
            }
        });
    }
}
