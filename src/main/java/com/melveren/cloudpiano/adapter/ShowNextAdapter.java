/*
 * Shows category items as checkboxes with single selection. A tap stores the item and rebinds all
 * rows, so only that item's box stays checked.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.GsonYyqfengleiBean;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class ShowNextAdapter extends CommonRecyclerAdapter<GsonYyqfengleiBean.ResultDataBean> {
    public ShowNextAdapter(Context context, List<GsonYyqfengleiBean.ResultDataBean> data, int layoutId) {
        super(context, data, layoutId);
    }
    /**
     * This is null until a row is tapped; after that, getChoseBean returns the bean from the last
     * tap.
     */
    private GsonYyqfengleiBean.ResultDataBean choseBean;
    public GsonYyqfengleiBean.ResultDataBean getChoseBean(){
        return choseBean;
    }

    @Override
    public void convert(ViewHolder holder, final GsonYyqfengleiBean.ResultDataBean homeMaster) {

        CheckBox checkBox = holder.getView(R.id.cb_name);
        // The comparison is by reference, so only the exact instance that was tapped is checked.
        // If the list is filled with new objects, none of them match.
        if(homeMaster == choseBean){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        holder.setText(R.id.cb_name, "" + homeMaster.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseBean = homeMaster;
                notifyDataSetChanged();
            }
        });

    }

}
