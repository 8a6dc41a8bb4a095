/*
 * Shows a catalogue of groups and leaf entries in a ListView, styling each row by whether its bean
 * is a leaf. Only leaf rows react to taps, opening a detail page with the entry's ids and name.
 * Rows are recycled through the view tag, which holds a ViewHolder with the looked-up child views.
 * The list starts empty and is replaced through setList.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.JitiDetailActivity;
import com.melveren.cloudpiano.bean.GetLibraryCatalogSonsBean;

import java.util.ArrayList;
import java.util.List;

public class JitiListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GetLibraryCatalogSonsBean> list;

    public JitiListAdapter(Context mContext) {
        this.mContext = mContext;
        // Starts empty, so getCount is 0 before any data is set.
        list = new ArrayList<>();
    }

    public void setList(List<GetLibraryCatalogSonsBean> list) {
        // Stores the given list as is, and getCount and getView read it directly.
        this.list = list;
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
        // Ids follow the row position, not the bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetLibraryCatalogSonsBean musicClass = list.get(position);

        ViewHolder viewHolder;
        // A view without a holder tag is treated as fresh and inflated, so only views built here
        // are reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jiti, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Leaf rows get a 13sp name, v_bottom and iv_1 shown, v_top hidden and the count cleared.
        // Group rows get a 15sp name, v_top shown, the other two hidden and a count label built
        // from getTimbreId. Both branches set all four of these, which recycling requires, because
        // a view last used for a group may now show a leaf.
        if (musicClass.isLeaf()) {//叶子节点
            viewHolder.v_top.setVisibility(View.GONE);
            viewHolder.v_bottom.setVisibility(View.VISIBLE);
            viewHolder.iv_1.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setTextSize(13);
            viewHolder.tv_count.setText("");
        } else {
            viewHolder.v_top.setVisibility(View.VISIBLE);
            viewHolder.v_bottom.setVisibility(View.GONE);
            viewHolder.iv_1.setVisibility(View.GONE);
            viewHolder.tv_name.setTextSize(15);
            viewHolder.tv_count.setText("(共" + musicClass.getTimbreId() + "首)");
        }
        viewHolder.tv_name.setText(musicClass.getName());

        // The listener is set on the row's root view at each bind, so it always refers to the bean
        // shown now. Group rows keep a listener that does nothing.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicClass.isLeaf()) {
                    // Passes the extras "timbreId", "name" and "id".
                    Intent intent=new Intent(mContext, JitiDetailActivity.class);
                    intent.putExtra("timbreId",musicClass.getTimbreId());
                    intent.putExtra("name",musicClass.getName());
                    intent.putExtra("id",musicClass.getId());
                    mContext.startActivity(intent);
                }

            }
        });


        return convertView;
    }

    class ViewHolder {
        public View view;
        public TextView tv_name;
        public TextView tv_count;
        public View v_top;
        public View v_bottom;
        public View iv_1;

        /**
         * Looks up the child views once per inflated row.
         */
        public ViewHolder(View root) {
            view = root;
            tv_name = root.findViewById(R.id.tv_name);
            tv_count = root.findViewById(R.id.tv_count);
            v_top = root.findViewById(R.id.v_top);
            v_bottom = root.findViewById(R.id.v_bottom);
            iv_1 = root.findViewById(R.id.iv_1);
        }
    }

}
