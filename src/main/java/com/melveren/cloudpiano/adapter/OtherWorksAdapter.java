/*
 * Supplies ListView rows for a list of works, each showing a title, content text, a cover image
 * and play, like and comment counts. getView inflates item_other_work only when the list passes no
 * view to reuse, and caches the looked-up views in a ViewHolder stored as the view's tag. When a
 * recycled view comes back, that tag is reused.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.List;

public class OtherWorksAdapter extends BaseAdapter {

    private Context context;
    class ViewHolder {
        public TextView tvSongName;
        public TextView tvSongDsc;
        public TextView tvTime;
        //播放次数
        public TextView tvCount;
        public ImageView ivCover;
        public TextView tv_circle_like;
        public TextView tv_circle_comment;
    }
    private List<WorksBean> list;
    /**
     * This one field is reassigned on every getView call, so it holds only the holder of the row
     * being bound at that moment.
     */
    private ViewHolder holder;
    public OtherWorksAdapter(Context context, List<WorksBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        if(list == null)return 0;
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
        if(convertView == null) {
            holder = new ViewHolder();
            // Views are looked up by id only on first inflation; the holder is kept as the view's
            // tag so later calls skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_other_work, null);
            holder.tvSongDsc = (TextView) convertView.findViewById(R.id.item_song_dsc);
            holder.tvSongName = (TextView) convertView.findViewById(R.id.item_song_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.item_count);
            holder.ivCover = (ImageView) convertView.findViewById(R.id.item_cover);
            holder.tv_circle_like = (TextView) convertView.findViewById(R.id.tv_circle_like);
            holder.tv_circle_comment = (TextView) convertView.findViewById(R.id.tv_circle_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WorksBean data = list.get(position);
        holder.tvSongName.setText(String.valueOf(data.getTitle()));
        holder.tvSongDsc.setText(String.valueOf(data.getContent()));
        // Universal Image Loader fetches the cover asynchronously, using the options from
        // ImageLoadoptions.getfangOptions.
        ImageLoader.getInstance().displayImage(data.getVideoCover(), holder.ivCover, ImageLoadoptions.getfangOptions());
        // String concatenation turns each count into text. A play amount of 12 shows as 12, rather
        // than being passed to the int overload of setText, which expects a resource id.
        holder.tvCount.setText(""+data.getPlayAmount());
        holder.tv_circle_like.setText(""+data.getLikeAmount());
        holder.tv_circle_comment.setText(""+data.getCommentAmount());
        return convertView;
    }
}
