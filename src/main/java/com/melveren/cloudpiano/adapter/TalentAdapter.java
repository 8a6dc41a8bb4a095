/*
 * Lists works with title, content, cover and play count, reusing row views through a ViewHolder
 * stored in each view's tag. The holder is one adapter field reassigned on every getView call.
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
import com.melveren.cloudpiano.entity.MUserWorkData;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.ArrayList;
import java.util.List;

public class TalentAdapter extends BaseAdapter {
	private Context context;
	private List<MUserWorkData> list;
	
	public TalentAdapter(Context context,List<MUserWorkData> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is swapped for a new empty ArrayList the first time the count is asked, and
		// zero is returned, so later calls work on an empty list instead of null.
		if(list==null){
			list = new ArrayList<MUserWorkData>();
			return 0;
		}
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
		if(convertView==null){
			holder = new ViewHolder();
			// Inflated with a null parent, so the root's layout_* attributes in
			// item_prouction_talent are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_prouction_talent, null);
			holder.tvPlayerName = (TextView)convertView.findViewById(R.id.item_player_name);
			holder.tvSongName = (TextView)convertView.findViewById(R.id.item_song_name);
			holder.tvCount = (TextView)convertView.findViewById(R.id.item_count);
			holder.ivCover = (ImageView)convertView.findViewById(R.id.item_cover);
			convertView.setTag(holder);
		}else {
			holder =(ViewHolder)convertView.getTag();
		}
		MUserWorkData data = list.get(position);
		// The title goes into the player-name view and the content into the song-name view.
		// String.valueOf shows a null value as the text "null".
		holder.tvPlayerName.setText(String.valueOf(data.getTitle()));
		holder.tvSongName.setText(String.valueOf(data.getContent()));
		// The cover is loaded asynchronously by ImageLoader using the getchangOptions settings.
		ImageLoader.getInstance().displayImage(data.getVideoCover(), holder.ivCover, ImageLoadoptions.getchangOptions());
		holder.tvCount.setText(String.valueOf(data.getPlayAmount()));
		return convertView;
	}
	class ViewHolder{
		public TextView tvPlayerName,tvSongName,tvCount;
		public ImageView ivCover;
	}
	private ViewHolder holder;
}
