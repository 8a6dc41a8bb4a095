/*
 * Shows video entries in a RecyclerView as square covers sized to half the screen width minus
 * 45dp, and opens PlayMidiActivity with the video and MIDI paths when an item is tapped.
 * Non-students can long-press an item to reveal a delete icon. Tapping that icon opens a
 * confirmation dialog: confirming posts a VideoEvent with the adapter's type and the entry on
 * EventBus, and either choice hides the icon again. type also decides whether a name label is
 * filled.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.bean.VideoListBean;
import com.melveren.cloudpiano.bus.VideoEvent;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 视频
 */

public class VideoAdapter extends CommonRecyclerAdapter<VideoListBean> {
    private int type,width;

    public VideoAdapter(Context context, List<VideoListBean> list, int layoutResId,int type) {
        super(context, list, layoutResId);
        // For example, on a 1080px-wide screen at 3x density, 45dp is 135px, giving (1080 - 135) /
        // 2 = 472px per side with integer division.
        width = (ScreenUtil.getScreenWidth(context)- ScreenUtil.dip2px(mContext,45))/2;
        this.type = type;
    }

    /**
     * Binding is done in the position-based overload below, which reads the entry from mData
     * itself.
     */
    @Override
    public void convert(ViewHolder holder, VideoListBean t) {

    }

    @Override
    public void convert(final ViewHolder holder, int position) {
        final VideoListBean videoListBean = mData.get(position);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_qupu);
        ScreenUtil.setWH(imageView,width,width);
        // type is fixed for the adapter, so either every row or no row has its name filled from
        // the nickname.
        if (type ==3){
          holder.setText(R.id.tv_name,videoListBean.getNiceng());
        }
        holder.setImageByUrl(R.id.iv_qupu, new ViewHolder.HolderImageLoader(videoListBean.getCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String s) {
                ImageLoader.getInstance().displayImage(s,imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayMidiActivity.class);
                // PlayMidiActivity receives the paths under the keys "videoPath" and "midiPath".
                intent.putExtra("videoPath",videoListBean.getVideoPath());
                intent.putExtra("midiPath",videoListBean.getMidiPath());
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils dialogUtils = new DialogUtils(mContext);
                // mContext must be an AppCompatActivity, or this cast throws ClassCastException.
                dialogUtils.showDialog((AppCompatActivity) mContext,"是否删除视频");
                dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
                    @Override
                    public void cancle() {
                        holder.setViewVisibility(R.id.iv_delete,View.GONE);
                    }
                    @Override
                    public void confim() {
                        // The adapter removes nothing itself. It posts the type and entry so that
                        // EventBus subscribers can act on them.
                        EventBus.getDefault().post(new VideoEvent(type,videoListBean));
                        holder.setViewVisibility(R.id.iv_delete,View.GONE);
                    }
                });
            }
        });
        // This if guards only the long-click listener statement that follows.
        if (!MyApplication.newInstance().isStudent())
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.setViewVisibility(R.id.iv_delete,View.VISIBLE);
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }
}
