package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.cloudpiano.R;

public class CitysAdapter extends BaseAdapter{
	private String[] dates;//私有数据
	private Context context;
	public CitysAdapter(String[] dates, Context context) {
		super();
		this.dates = dates;
		this.context = context;
	}
	@Override
	public int getCount() {
		// A null array counts as an empty list.
		if(dates==null) return 0;
		return dates.length;//数据长度
	}
	@Override
	public Object getItem(int position) {

		return dates[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A layout is inflated only when there is no recycled row; a recycled row carries its
		// holder in its tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_city, null);
			holder=new ViewHolder();
			holder.tvCity=(TextView) convertView.findViewById(R.id.tv_item_city);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		Log.e("city", "i"+position+"len"+dates.length);
		// String.valueOf shows a null entry as the text "null".
		holder.tvCity.setText(String.valueOf(dates[position]));
		return convertView;
	}
	/**
	 * This holder field is overwritten on each getView and is only meaningful inside that call.
	 */
	private ViewHolder holder;
	class ViewHolder{
		private TextView tvCity;
	}
}
