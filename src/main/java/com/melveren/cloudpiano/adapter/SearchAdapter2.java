/*
 * Shows SelectionData items as a single-choice list. Tapping a row records it as the selection and
 * redraws every row, so only the matching radio button is checked.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.SelectionData;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class SearchAdapter2 extends CommonRecyclerAdapter<SelectionData> {
    /**
     * This stays null until the first tap, so no row is checked and getCheckData returns null.
     */
    private SelectionData checkData;

    public SearchAdapter2(Context context, List<SelectionData> data, int layoutId) {
        super(context, data, layoutId);
    }

    public SelectionData getCheckData() {
        return checkData;
    }

    @Override
    public void convert(ViewHolder holder, final SelectionData item) {

        holder.setText(R.id.tv_item, item.getWorksName());
        RadioButton checkBox = (RadioButton) holder.getView(R.id.cb_item);
        // The match uses equals, so an item equal to the selection is checked even if it is a
        // different instance.
        checkBox.setChecked(item.equals(checkData));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData = item;
                notifyDataSetChanged();

            }
        });
    }
}
