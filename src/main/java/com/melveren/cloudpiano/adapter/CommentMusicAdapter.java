/*
 * Binds a comment list row: nickname, creation time, comment text, a status label and the
 * commenter's avatar. Tapping the avatar opens that user's page. The status label's visibility is
 * set in two steps that must stay in this order. First comes whether the comment belongs to the
 * signed-in user, then the audit status, which can override that choice.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.MusicListCommentBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class CommentMusicAdapter extends CommonRecyclerAdapter<MusicListCommentBean> {
    public CommentMusicAdapter(Context context, List mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MusicListCommentBean homeMaster) {
        holder.setText(R.id.tv_name, homeMaster.getNiceng());
        holder.setText(R.id.tv_time, homeMaster.getCreateDate());
        holder.setText(R.id.tv_msg, homeMaster.getComment());
        TextView textView = holder.getView(R.id.tv_comment_stus);
        // Only the signed-in user's own comments start with the label shown. Other users' comments
        // are hidden here, and no later step makes them visible again.
        if (MyApplication.newInstance().getUid().equals(homeMaster.getUserId())) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // Statuses 1 and 2 hide the label even on the user's own comment. Status 3 only changes
        // its text to the failed-review message, so an own comment with status 3 is shown with
        // that text while another user's status 3 stays hidden. Any other status leaves text and
        // visibility as set above.
        switch (homeMaster.getAuditStatus()) {
            case 1:
                textView.setVisibility(View.GONE);
                break;
            case 2:
                textView.setVisibility(View.GONE);
                break;
            case 3:
                textView.setText("未通过审核");
                break;
        }


        ViewHolder.HolderImageLoader holderImageLoader =
                new ViewHolder.HolderImageLoader(homeMaster.getHeadpic()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String uri) {
                        ImageLoader.getInstance().displayImage(uri, imageView, ImageLoadoptions.getHeadOptions());
                    }
                };
        holder.setImageByUrl(R.id.user_img_show, holderImageLoader);
        holder.getView(R.id.user_img_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commenter's id, not the signed-in user's, travels in the "uid" extra.
                Intent intent = new Intent(mContext, OtherMainActivity.class);
                intent.putExtra("uid", homeMaster.getUserId());
                mContext.startActivity(intent);
            }
        });
    }
}
