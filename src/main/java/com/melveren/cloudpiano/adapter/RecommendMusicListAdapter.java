/*
 * Binds each topic of a song-type list to a grid cell with a square cover, its name and its play
 * count, and opens PlayMusicListActivity with the topic's id on tap.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.bean.GsonSongTopicByTypeListBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class RecommendMusicListAdapter extends CommonRecyclerAdapter<GsonSongTopicByTypeListBean.ResultDataBean> {

    public RecommendMusicListAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final GsonSongTopicByTypeListBean.ResultDataBean homeMaster) {

        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        // Three cells fit per row after the dip2px(48) deduction; e.g. 1080 px with dip2px
        // returning 144 gives (1080 - 144) / 3 = 312. The size is recomputed on every bind from
        // the current screen width.
        int nomalWidth = (screenWidth - ScreenUtil.dip2px(mContext, 48)) / 3;
        ScreenUtil.setWH(holder.getView(R.id.iv_cj), nomalWidth, nomalWidth);

        // The empty-string prefix shows a null name or count as "null" rather than passing null to
        // setText.
        holder.setText(R.id.tv_cj, "" + homeMaster.getName());
        holder.setText(R.id.tv_count, "" + homeMaster.getPlayNum());
        holder.setImageByUrl(R.id.iv_cj, new ViewHolder.HolderImageLoader(homeMaster.getCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //进入播放界面
                Intent intent = new Intent(mContext, PlayMusicListActivity.class);
                // homeMaster is final so this listener can read it, and each bind installs a fresh
                // listener for the bean now bound to the recycled view.
                intent.putExtra("id", homeMaster.getId());
                mContext.startActivity(intent);
            }
        });


    }
}
