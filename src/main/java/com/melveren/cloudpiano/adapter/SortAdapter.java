/*
 * Feeds a ListView with city entries, showing each name and, on the first row of each
 * initial-letter group, a header letter taken from the entry's pinyin. A section is the character
 * code of the uppercase first pinyin character. getView asks getSectionForPosition and then
 * getPositionForSection whether the row is the first with that code. Headers therefore mark whole
 * groups only when the list is ordered by pinyin.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.Cityinfo;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private List<Cityinfo> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<Cityinfo> list) {
		this.mContext = mContext;
		this.list = list;
	}
	/**
	 * Replaces the backing list reference and redraws. The caller's list is used directly rather
	 * than copied here.
	 */
	public void updateListView(List<Cityinfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final Cityinfo cityinfo = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The letter shows only on the first index with the same initial. For example, with
		// pinyins "beijing", "baoding", "chengdu", position 1 has section 'B' (66), whose first
		// position is 0, so its header is hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(cityinfo.getPinyin().toUpperCase().substring(0,1));
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(this.list.get(position).getName());
		return convertView;
	}
	
	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
	
	/**
	 * For example, "beijing" gives 'B', that is 66. An empty pinyin string makes charAt(0) throw.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getPinyin().toUpperCase().charAt(0);
	}
	
	/**
	 * Linear scan, run once per bound row from getView. Returns -1 when no entry starts with that
	 * code.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getPinyin().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		
		return -1;
	}

	public Object[] getSections() {
		return null; 
	}
	
	/**
	 * Returns the trimmed string's first character in uppercase, or "#" when it is not A–Z. A
	 * blank string makes substring throw.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
}
