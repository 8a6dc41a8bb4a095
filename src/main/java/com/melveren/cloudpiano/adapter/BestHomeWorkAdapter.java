/*
 * Renders featured homework entries into recycler rows. Each row shows the play count, nickname
 * and creation time as text, and loads the video cover through Universal Image Loader with
 * ImageLoadoptions.getfangOptions. Tapping a row opens WorksDetailActivity with the entry's id as
 * the "workId" extra.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.bean.HomeworkBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

/**
 * 精选作业
 */

public class BestHomeWorkAdapter extends CommonRecyclerAdapter<HomeworkBean> {
    public BestHomeWorkAdapter(Context context, List<HomeworkBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(com.almevel.framework.adapter.ViewHolder holder, final HomeworkBean homeMaster) {
        // Concatenating with an empty string turns the play amount into text whatever its type, so
        // a value of 12 shows as "12".
        holder.setText(R.id.tv_play_num, ""+homeMaster.getPlayAmount());
        holder.setText(R.id.tv_name, homeMaster.getNiceng());
        holder.setText(R.id.tv_time, homeMaster.getCreateTime());
        holder.setImageByUrl(R.id.iv_new, new com.almevel.framework.adapter.ViewHolder.HolderImageLoader(homeMaster.getVideoCover()) {

            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url,imageView, ImageLoadoptions.getfangOptions());
            }
        });
        // The listener captures this row's bean and is replaced on every bind, so a tap on a
        // recycled row opens the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,WorksDetailActivity.class);
                intent.putExtra("workId",homeMaster.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
