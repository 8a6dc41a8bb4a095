/*
 * Binds each GrantListBean to a recycler row showing its title, a name, a video cover and a head
 * picture, both images using square display options. The lock string passed in at construction
 * applies to every row. When it equals "1", an overlay image is shown and taps do nothing.
 * Otherwise the overlay is hidden and a tap opens WorksDetailActivity for the item's id.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.bean.GrantListBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class MasterListAdapter extends CommonRecyclerAdapter<GrantListBean> {
    /**
     * Only the exact string "1" counts as locked. A null or any other value leaves rows unlocked.
     */
    private String lock;


    public MasterListAdapter(Context context, List<GrantListBean> mData, int layoutId, String lock) {
        super(context, mData, layoutId);
        this.lock = lock;
    }


    @Override
    public void convert(ViewHolder holder, GrantListBean item) {
        holder.setText(R.id.item_song_name, "" + item.getTitle());
        holder.setText(R.id.tv_name, item.getNiceng());
        // Visibility is set in both branches because recycled rows may still carry the state from
        // a previous bind.
        if (!"1".equals(lock)) {
            holder.setViewVisibility(R.id.iv_cover2, View.GONE);
        } else {
            holder.setViewVisibility(R.id.iv_cover2, View.VISIBLE);
        }

        // The cover and the head picture are loaded the same way, each through the shared
        // ImageLoader with the square options.
        holder.setImageByUrl(R.id.iv_cover, new ViewHolder.HolderImageLoader(item.getVideoCover()) {
            @Override
            public void displayImage(Context context, ImageView view, String url) {
                ImageLoader.getInstance().displayImage(url, view, ImageLoadoptions.getfangOptions());
            }
        });
        holder.setImageByUrl(R.id.iv_head, new ViewHolder.HolderImageLoader(item.getHeadpic()) {
            @Override
            public void displayImage(Context context, ImageView view, String url) {
                ImageLoader.getInstance().displayImage(url, view, ImageLoadoptions.getfangOptions());
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener is attached even when locked, but its body does nothing in that case.
                if (!"1".equals(lock)) {
                    Intent intent = new Intent(mContext, WorksDetailActivity.class);
                    // The detail screen gets the work's id under the key workId.
                    intent.putExtra("workId", item.getId());
                    mContext.startActivity(intent);
                }
            }
        });


    }


}
