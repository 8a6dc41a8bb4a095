/*
 * Feeds a ListView of works from a WorksBean list, recycling rows through a ViewHolder kept in
 * each row's tag. getView fills the author, cover, text and counter views. It also attaches
 * listeners that open OtherMainActivity for the author or WorksDetailActivity for the work. When
 * the last row is bound, it asks the optional CallBack for the next page. The ismine flag hides
 * the author block on every row.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.List;

/**
 * 音乐圈作品列表（全部/热门/关注/分类/搜索/个人主页）
 */
public class CircleWorksAdapter extends BaseAdapter {

    /**
     * 列表滑到最后一行时加载下一页
     */
    public interface CallBack {
        /**
         * Invoked whenever the last row is bound; redrawing that row triggers it again.
         */
        void getMore();
    }

    private Context context;
    /**
     * Held by reference, so changes made to this list elsewhere appear after notifyDataSetChanged.
     */
    private List<WorksBean> list;
    private CallBack callBack;
    /**
     * 为true时是某个用户自己的作品列表，不再显示作者
     */
    public boolean ismine;

    public CircleWorksAdapter(Context context, List<WorksBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not reached for it.
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the row is inflated and its child views are looked up once; a reused row
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_works, parent, false);
            holder.llUser = convertView.findViewById(R.id.ll_user);
            holder.ivToux = (ImageView) convertView.findViewById(R.id.iv_toux);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ivCover = (ImageView) convertView.findViewById(R.id.item_cover);
            holder.tvSongName = (TextView) convertView.findViewById(R.id.item_song_name);
            holder.tvSongDsc = (TextView) convertView.findViewById(R.id.item_song_dsc);
            holder.tvCount = (TextView) convertView.findViewById(R.id.item_count);
            holder.tvLike = (TextView) convertView.findViewById(R.id.tv_circle_like);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_circle_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WorksBean data = list.get(position);
        // Set on every bind because a recycled row may still carry the other visibility from an
        // earlier item.
        holder.llUser.setVisibility(ismine ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().displayImage(data.getHeadpic(), holder.ivToux, ImageLoadoptions.getHeadOptions());
        // Null text fields become empty strings, so a recycled row never keeps text from an
        // earlier item.
        holder.tvName.setText(data.getNiceng() == null ? "" : data.getNiceng());
        holder.tvTime.setText(data.getCreateTime() == null ? "" : data.getCreateTime());
        ImageLoader.getInstance().displayImage(data.getVideoCover(), holder.ivCover, ImageLoadoptions.getchangOptions());
        holder.tvSongName.setText(data.getTitle() == null ? "" : data.getTitle());
        holder.tvSongDsc.setText(data.getContent() == null ? "" : data.getContent());
        // Concatenating with an empty string yields a String; passing an int directly to setText
        // would be read as a string resource id.
        holder.tvCount.setText("" + data.getPlayAmount());
        holder.tvLike.setText("" + data.getLikeAmount());
        holder.tvComment.setText("" + data.getCommentAmount());

        // Listeners are replaced on each bind and capture this row's data, so a recycled row
        // always opens the current item.
        holder.llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherMainActivity.class);
                intent.putExtra("uid", data.getUserId());
                context.startActivity(intent);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WorksDetailActivity.class);
                // Along with the work id, the author id and nickname go to the detail page as
                // extras.
                intent.putExtra("workId", data.getId());
                intent.putExtra("userId", data.getUserId());
                intent.putExtra("name", data.getNiceng());
                context.startActivity(intent);
            }
        });

        // Example: with 20 items, binding position 19 calls getMore; with no callback set, nothing
        // happens.
        if (position == getCount() - 1 && callBack != null) {
            callBack.getMore();
        }
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById calls.
     */
    class ViewHolder {
        View llUser;
        ImageView ivToux, ivCover;
        TextView tvName, tvTime, tvSongName, tvSongDsc, tvCount, tvLike, tvComment;
    }
}
