/*
 * Lists related works on a work's detail screen, at most three rows, each showing a title and a
 * cover. Tapping a row starts WorksDetailActivity for that work with this adapter's type, then
 * finishes the current activity. The context must therefore be an Activity.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class WorksDetailWorksAdapter extends CommonRecyclerAdapter<WorksListBean> {
    /**
     * Passed unchanged to the next detail screen as the "type" extra.
     */
    private int type;

    public WorksDetailWorksAdapter(Context context, List<WorksListBean> mData, int itemLayoutId, int type) {
        super(context, mData, itemLayoutId);
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Caps the list at 3 rows; shorter lists use the parent's count.
        if (mData.size() > 3) {
            return 3;
        }
        return super.getItemCount();
    }

    @Override
    public void convert(ViewHolder holder, final WorksListBean likeBean) {
        // The divider view is hidden on the row equal to the first item and shown on every other
        // row, so recycled rows are reset each time.
        if (mData.get(0).equals(likeBean)) {
            holder.getView(R.id.view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view).setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.tv_name, likeBean.getTitle());
        holder.setImageByUrl(R.id.iv_head, new ViewHolder.HolderImageLoader(likeBean.getVideoCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String imagePath) {
                ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WorksDetailActivity.class);
                intent.putExtra("workId", likeBean.getId());
                intent.putExtra("type", type);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });
    }
}
