/*
 * Lists PopularityRankingBean entries as search-result students in item_seach_student rows,
 * showing id, nickname and head picture. setDatas swaps the list and refreshes the view. Each row
 * keeps its nested ViewHolder in its tag, so recycled rows skip inflation and only get new text
 * and image. Within this class the nested ViewHolder takes precedence over the package-level one
 * with the same fields.
 */
package com.melveren.cloudpiano.musicroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.PopularityRankingBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找学生的adapter
 */

public class SeachStudentAdapter extends BaseAdapter{

    private Context context;
    private List<PopularityRankingBean> datas = new ArrayList<>();

    public SeachStudentAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list passed to setDatas makes the list show no rows.
        if(datas==null){
            return 0;
        }
        return datas.size();
    }

    public void setDatas(List<PopularityRankingBean> datas){
        this.datas = datas; notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position as an Integer, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // New rows are inflated and bound once; recycled rows reuse the holder stored in their
        // tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seach_student,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        PopularityRankingBean bean = datas.get(position);
        holder.tvId.setText(bean.getId());
        holder.tvName.setText(bean.getNiceng());
        ImageLoader.getInstance().displayImage(bean.getHeadpic(),holder.imgPhoto,ImageLoadoptions.getHeadOptions());

        return convertView;
    }

    /**
     * ButterKnife.bind fills the three fields through SeachStudentAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.imgPhoto)
        ImageView imgPhoto;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvId)
        TextView tvId;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
