/*
 * Shows UserDynamic works in a ListView, each row with a cover, title, nickname and play count,
 * and opens WorksDetailActivity with the work id on tap. The list starts empty, and setList
 * replaces it wholesale and refreshes the view. Rows are recycled with a ViewHolder kept in each
 * row's tag.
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
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.bean.UserDynamic;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 大师/专题页的作品列表，点击进入作品详情
 */
public class MasterDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null, because the constructor and setList both substitute an empty list, so getCount
     * needs no null check.
     */
    private List<UserDynamic> list;

    public MasterDetailAdapter(Context context) {
        this.mContext = context;
        this.list = new ArrayList<>();
    }

    public void setList(List<UserDynamic> list) {
        // Passing null empties the list instead of failing.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_master_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserDynamic data = list.get(position);
        // String.valueOf turns a null title or nickname into the text "null" rather than an empty
        // string.
        holder.tvSongName.setText(String.valueOf(data.getTitle()));
        holder.tvName.setText(String.valueOf(data.getNiceng()));
        // Concatenating with an empty string yields a String, so setText does not treat the number
        // as a resource id.
        holder.tvCount.setText("" + data.getPlayAmount());
        ImageLoader.getInstance().displayImage(data.getVideoCover(), holder.ivCover, ImageLoadoptions.getfangOptions());
        // Replaced on each bind and capturing this row's data, so recycled rows open the right
        // work; only the work id is passed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WorksDetailActivity.class);
                intent.putExtra("workId", data.getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Looks up the four child views once at inflation; getView reads them back from the row's tag
     * afterwards.
     */
    class ViewHolder {
        public ImageView ivCover;
        public TextView tvSongName;
        public TextView tvName;
        public TextView tvCount;

        public ViewHolder(View view) {
            ivCover = view.findViewById(R.id.item_cover);
            tvSongName = view.findViewById(R.id.item_song_name);
            tvName = view.findViewById(R.id.tv_name);
            tvCount = view.findViewById(R.id.item_count);
        }
    }
}
