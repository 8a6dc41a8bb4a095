/*
 * Single-choice list of report types on a RecyclerView base adapter. convert draws each item as a
 * CheckBox that is checked only when it is the stored choice. A click stores that item and redraws
 * all rows, so the previous choice unchecks.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.GsonJubaolistBean;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

/**
 * 举报类型列表（单选）
 */
public class JubaoListAdapter extends CommonRecyclerAdapter<GsonJubaolistBean.ResultData> {
    private GsonJubaolistBean.ResultData choseBean;

    public JubaoListAdapter(Activity context, List<GsonJubaolistBean.ResultData> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * 选中的举报类型id，未选时为null
     */
    public String getProblemTypeId() {
        // Returns null until the user taps an item.
        return choseBean == null ? null : choseBean.getId();
    }

    @Override
    public void convert(ViewHolder holder, final GsonJubaolistBean.ResultData item) {
        CheckBox checkBox = holder.getView(R.id.cb_jubao);
        // Compared by reference, so the check mark follows the exact item object stored in
        // choseBean.
        checkBox.setChecked(item == choseBean);
        checkBox.setText(item.getName());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the item that is already chosen keeps it chosen; the list offers no way
                // to clear the choice.
                choseBean = item;
                notifyDataSetChanged();
            }
        });
    }
}
