/*
 * Shows the avatars of users who liked a work, capped at 15 entries followed by a placeholder
 * entry. Entries with no id draw a dot image, and likers without an avatar URL get a default head
 * image.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.LikeBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WorksDetailLikeAdapter extends CommonRecyclerAdapter<LikeBean> {
    public WorksDetailLikeAdapter(Context context, List<LikeBean> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
        // Show at most 15 likers, followed by an empty entry drawn as the "more" dot
        if (mData != null && mData.size() > 15) {
            // Builds a new list, so the caller's list keeps all its entries.
            this.mData = new ArrayList<LikeBean>();
            for (int i = 0; i < 15; i++) {
                this.mData.add(mData.get(i));
            }
            this.mData.add(new LikeBean());
        } else {
            // Fifteen or fewer likers use the caller's list unchanged, with no placeholder added.
            this.mData = mData;
        }
    }

    @Override
    public void convert(ViewHolder holder, LikeBean likeBean) {
        // Rows whose id is null or empty draw the dot drawable instead of an avatar.
        if (TextUtils.isEmpty(likeBean.getId())) {
            holder.setImageResource(R.id.zan_user_toux, R.drawable.dian);
        } else {
            // Likers with no avatar URL get the default head drawable.
            if (!TextUtils.isEmpty(likeBean.getLikeUserHeadpic())) {
                holder.setImageByUrl(R.id.zan_user_toux, new ViewHolder.HolderImageLoader(likeBean.getLikeUserHeadpic()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String imagePath) {
                        ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoadoptions.getfangOptions());
                    }
                });
            } else {
                holder.setImageResource(R.id.zan_user_toux, R.drawable.headsculpture_default);
            }
        }
    }
}
