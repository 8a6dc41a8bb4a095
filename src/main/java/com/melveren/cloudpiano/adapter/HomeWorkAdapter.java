/*
 * Lays out homework items as two columns of equal squares. The cover's side length is computed
 * once from the screen width. Each bind then sizes the cover, fills the name and cover image, and
 * makes the row open the player with the item's video and MIDI paths.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.bean.CourseHomeworkListBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class HomeWorkAdapter extends CommonRecyclerAdapter<CourseHomeworkListBean> {
    private int width;

    public HomeWorkAdapter(Context context, List<CourseHomeworkListBean> mData, int layoutId) {
        super(context, mData, layoutId);
        // Takes the screen width minus 45dp of margins and halves it with integer division. For
        // example, 1080 px at density 3, where 45dp converts to 135 px, gives (1080 - 135) / 2 =
        // 472 px.
        width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(mContext, (10 + 10 + 10 + 15))) / 2;
    }

    @Override
    public void convert(ViewHolder holder, final CourseHomeworkListBean bean) {
        ImageView imageView = holder.getView(R.id.iv_qupu);

        // Set on every bind, so recycled rows keep the square size whatever size the layout gives
        // the view.
        ScreenUtil.setWH(imageView, width, width);

        holder.setText(R.id.tv_name, bean.getName());

        ViewHolder.HolderImageLoader holderImageLoader =
                new ViewHolder.HolderImageLoader(bean.getVideoCover()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String uri) {
                        ImageLoader.getInstance().displayImage(uri, imageView, ImageLoadoptions.getfangOptions());
                    }
                };
        holder.setImageByUrl(R.id.iv_qupu, holderImageLoader);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both paths are passed as the extras "videoPath" and "midiPath", read from the
                // bean bound to this row.
                Intent intent=new Intent(mContext, PlayMidiActivity.class);
                intent.putExtra("videoPath",bean.getVideoPath());
                intent.putExtra("midiPath",bean.getMidiPath());
                mContext.startActivity(intent);
            }
        });

    }

}
