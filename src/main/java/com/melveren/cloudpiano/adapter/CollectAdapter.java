/*
 * Binds the user's favorites to a ListView, inflating item_works for each row and caching its
 * views in a ViewHolder kept in the row's tag. Each row shows the title, the collect time and the
 * video cover loaded through Universal Image Loader. A null list yields zero rows.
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
import com.melveren.cloudpiano.entity.MyCollect;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.List;

public class CollectAdapter extends BaseAdapter{
	private List<MyCollect> list;
	private Context context;
	public CollectAdapter(Context context,List<MyCollect> list) {
		this.context=context;
		this.list=list;
	}
	public int getCount() {
		if(list==null) return 0;
		return list.size();
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds the row's looked-up views so recycled rows skip findViewById.
	 */
	class ViewHolder{
		public ImageView ivCover;
		public TextView tvSongName,tvTime,tvSongDsc,tvCount;
	}
	private ViewHolder holder;
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_works, null);//加载布局XML文件
			holder.tvSongName=(TextView) convertView.findViewById(R.id.item_song_name);
			holder.tvTime=(TextView) convertView.findViewById(R.id.item_song_date);
			holder.tvCount=(TextView) convertView.findViewById(R.id.item_count);
			holder.tvSongDsc=(TextView) convertView.findViewById(R.id.item_song_dsc);
			holder.ivCover=(ImageView) convertView.findViewById(R.id.item_cover);
			convertView.setTag(holder);
		}else{
			// Recycled rows come back with the holder stored by setTag on first inflation.
			holder=(ViewHolder) convertView.getTag();
		}

		MyCollect myCollect=list.get(position);
		// String.valueOf turns a null title into the text "null" instead of throwing.
		holder.tvSongName.setText(String.valueOf(myCollect.getTitle()));
		holder.tvTime.setText(myCollect.getCollectTime());
		// The cover is requested on every bind, so a recycled row is pointed at its new URL.
		ImageLoader.getInstance().displayImage(myCollect.getVideoCover(),holder.ivCover, ImageLoadoptions.getfangOptions());
		
		return convertView;
	}
	
	
	
}
