/*
 * Binds each PianoMusic entry to a row that shows its name and a delete control. Confirming the
 * delete dialog removes the piece through the shared PianoUtilSet, then drops it from the
 * adapter's own list.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.MyMusicActivity;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class MyMusicAdapter extends CommonRecyclerAdapter<MyMusicActivity.PianoMusic> {
private PianoUtilSet pianoUtilSet;

    public MyMusicAdapter(Context mContext, List list, int layoutId,PianoUtilSet pianoUtilSet) {
        super(mContext, list, layoutId);
        this.mContext=mContext;
        this.pianoUtilSet = pianoUtilSet;
    }

    @Override
    public void convert(final ViewHolder holder, final MyMusicActivity.PianoMusic  bean) {
        holder.setText(R.id.item_name,bean.name);
        holder.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogUtils dialogUtils=new DialogUtils(mContext);
                dialogUtils.initDialog("");
                // Nothing is deleted on the tap itself; removal runs only from the dialog's
                // confirm callback.
                dialogUtils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        // The index is narrowed to a byte, so values above 127 wrap; for example,
                        // 200 becomes -56.
                        pianoUtilSet.deleteMusic((byte)  bean.index);
                        // The entry is removed from mData by object and every row is redrawn; if
                        // deleteMusic throws, this line is not reached and the row stays.
                        mData.remove(bean);
                        notifyDataSetChanged();
                    }
                });

            }
        });
    }
}
