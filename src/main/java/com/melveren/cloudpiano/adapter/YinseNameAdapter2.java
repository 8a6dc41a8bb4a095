/*
 * Binds each string to a checkable row and keeps one selection in yinse, highlighting the matching
 * row's v1 view. If nothing is chosen yet, the first entry becomes the selection on the first
 * bind. A click stores that row's string, redraws every row so only it stays checked, and reports
 * the position to the hosting activity.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ChoseYinseTuttimanagerActivity;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class YinseNameAdapter2 extends CommonRecyclerAdapter<String> {

    /**
     * Compared with equals against each row's string, so duplicate strings in the list all show as
     * checked.
     */
    private String yinse;

    public YinseNameAdapter2(Context mContext, List<String> mData, int item_layout) {
        super(mContext, mData, item_layout);
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        super.convert(holder, position);
        final String bean = mData.get(position);
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_name);
        final View v = holder.getView(R.id.v1);

        // default selection is the first entry
        if (TextUtils.isEmpty(yinse)) {
            yinse = mData.get(0);
        }
        if (bean.equals(yinse)) {
            checkBox.setChecked(true);
            if (null != v) {
                v.setBackgroundResource(R.color.blue_67);
            }
        } else {
            checkBox.setChecked(false);
            if (null != v) {
                v.setBackgroundResource(R.color.transparent);
            }
        }

        holder.setText(R.id.cb_name, bean + "");
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context passed to the constructor must be a ChoseYinseTuttimanagerActivity,
                // because the click handler casts it to one.
                yinse = bean;
                notifyDataSetChanged();
                ((ChoseYinseTuttimanagerActivity) mContext).chose(position);

            }
        });

    }

    @Override
    public void convert(ViewHolder holder, String item) {

    }
}
