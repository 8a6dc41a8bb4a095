/*
 * Binds each MusicListBean to a grid cell that shows only its cover as a square image, and opens
 * ClassQuPuActivity with the whole bean as the "data" extra when the cell is tapped. The cell side
 * is computed once in the constructor and reused for every bind.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ClassQuPuActivity;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class QupuAdapter extends CommonRecyclerAdapter<MusicListBean> {

    /**
     * Side length in pixels shared by every cover cell, fixed when the adapter is built.
     */
    private int width;

    public QupuAdapter(Context context, List<MusicListBean> data, int layoutId) {
        super(context, data, layoutId);
        // This is half of the screen width left after the dip2px(45) deduction; e.g. a 1080 px
        // screen with dip2px returning 135 gives (1080 - 135) / 2 = 472.
        width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(mContext, 45)) / 2;
    }

    @Override
    public void convert(ViewHolder holder, final MusicListBean bean) {
        ImageView view = holder.getView(R.id.iv_qupu);
        ScreenUtil.setWH(view, width, width);
        String cover = bean.getCover();

        ImageLoader.getInstance().displayImage(cover, view, ImageLoadoptions.getfangOptions());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ClassQuPuActivity.class);
                // The bean itself is the extra, so MusicListBean must match one of the putExtra
                // overloads, such as Serializable or Parcelable.
                intent.putExtra("data",bean);
                mContext.startActivity(intent);
            }
        });
    }
}
