/*
 * Lists instruments as check boxes, checking the one named in the "yinse" preference or the first
 * instrument when nothing is saved. A click selects that instrument, redraws the rows, posts the
 * Instrument on the default EventBus and then finishes the hosting activity. The context must
 * therefore be an Activity.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.XmlParseUtils;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class YinseAdapter2 extends CommonRecyclerAdapter<XmlParseUtils.Instrument> {
    /**
     * Read once when the adapter is built; clicks update only this field, not the stored
     * preference.
     */
    private String yinse = SharedPreferencesUtils.getString("yinse", "");

    public YinseAdapter2(Context context, List<XmlParseUtils.Instrument> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final XmlParseUtils.Instrument bean) {
        final CheckBox view = holder.getView(R.id.cb_name);
        // With nothing saved, the first row's name becomes the selection, which needs a non-empty
        // list.
        if (TextUtils.isEmpty(yinse)) {
            yinse = mData.get(0).getName();
        }
        // The checked state is set on every bind so recycled rows do not keep an old check.
        if (bean.getName().equals(yinse)) {
            view.setChecked(true);
        } else {
            view.setChecked(false);
        }
        holder.setText(R.id.cb_name, ""+bean.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yinse = bean.getName();
                notifyDataSetChanged();
                // The event is posted before the activity is finished, so subscribers get the
                // choice as the screen closes.
                EventBus.getDefault().post(bean);
                ((Activity)mContext).finish();
            }
        });
    }
}
