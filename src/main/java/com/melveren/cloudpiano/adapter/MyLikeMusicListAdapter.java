/*
 * Shows each WorksSongTopicBean as a recycler row with its name and a square cover. Tapping a row
 * opens PlayMusicListActivity with the item's bizId passed as id.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.bean.WorksSongTopicBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class MyLikeMusicListAdapter extends CommonRecyclerAdapter<WorksSongTopicBean> {


    public MyLikeMusicListAdapter(Context context, List mData, int layoutId) {
        super(context, mData, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, WorksSongTopicBean homeMaster) {
        // Concatenation always passes a String, so a null name shows as "null".
        holder.setText(R.id.tv_cj, "" + homeMaster.getName());


        // The cover loads through the shared ImageLoader with the square options.
        holder.setImageByUrl(R.id.iv_cj, new ViewHolder.HolderImageLoader(homeMaster.getCover()) {
            @Override
            public void displayImage(Context context, ImageView view, String url) {
                ImageLoader.getInstance().displayImage(url, view, ImageLoadoptions.getfangOptions());
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PlayMusicListActivity.class);
                // The extra key id matches the one MusicHomeListAdapter uses for the same
                // activity. There it is the literal "2", here it is the topic's bizId.
                intent.putExtra("id", homeMaster.getBizId());
                mContext.startActivity(intent);
            }
        });


    }


}
