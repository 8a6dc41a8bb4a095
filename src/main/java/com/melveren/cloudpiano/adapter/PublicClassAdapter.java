/*
 * Binds OpenClassBean entries into a recycler list showing title, author, branch name, play, like
 * and comment counts, and the video cover. Tapping a row opens MusicClassDetailActivity with the
 * class id as "workId" and the fixed openclass_msg string as "name". bindData swaps the backing
 * list and redraws every row.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.MusicClassDetailActivity;
import com.melveren.cloudpiano.bean.OpenClassBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class PublicClassAdapter extends CommonRecyclerAdapter<OpenClassBean> {
    private Context mContext;

    public PublicClassAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    /**
     * Assigns the caller's list straight to mData and redraws every row.
     */
    public void bindData(List list){
        this.mData=list;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final OpenClassBean openClassBean) {
        holder.setText(R.id.tv_name, openClassBean.getTitle());
        holder.setText(R.id.tv_tearcher, openClassBean.getAuthor());
        holder.setText(R.id.tv_msg, openClassBean.getBranchName());
        // Appending "" turns each count into text, so 12 is shown as "12".
        holder.setText(R.id.tv_play_num, openClassBean.getPlayAmount() + "");
        holder.setText(R.id.tv_like_num, openClassBean.getLikeAmount() + "");
        holder.setText(R.id.tv_comment_num, openClassBean.getCommentAmount() + "");

        // The video cover loads asynchronously into the recycled ImageView.
        holder.setImageByUrl(R.id.iv_stu, new ViewHolder.HolderImageLoader(openClassBean.getVideoCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        // The listener is set again on every bind, so a recycled row opens the class it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MusicClassDetailActivity.class);
                intent.putExtra("workId", openClassBean.getId());
                // Every row passes the same openclass_msg title, whichever class was tapped.
                intent.putExtra("name", mContext.getString(R.string.openclass_msg));
                mContext.startActivity(intent);
            }
        });


    }



}
