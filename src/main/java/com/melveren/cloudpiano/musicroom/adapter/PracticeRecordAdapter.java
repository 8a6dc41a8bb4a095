/*
 * Lists practice sessions in a ListView. Each row shows name, start–end interval, duration in
 * minutes, key-strike count and pedal count. bindData replaces the list and clearItem empties it,
 * and both refresh the list. Rows reuse their views through a ViewHolder kept in the row's tag.
 */
package com.melveren.cloudpiano.musicroom.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.PracticeListBean;
import com.melveren.cloudpiano.utils.MyApplication;

import java.util.List;

public class PracticeRecordAdapter extends BaseAdapter {
    Activity activity;
    List<PracticeListBean> datas;
    boolean isTeacher = false;
    boolean isStudent;

    public PracticeRecordAdapter(Activity activity, List<PracticeListBean> datas, boolean isTeacher) {
        this.activity = activity;
        this.datas = datas;
        this.isTeacher = isTeacher;
        // isStudent is false only when the current user's type equals "2"; any other value, null
        // included, gives true.
        if (("2").equals(MyApplication.newInstance().getUserInfo().getUserType())) {
            isStudent = false;
        } else {
            isStudent = true;
        }
    }

    public void clearItem() {
        datas = null;
        this.notifyDataSetChanged();
    }

    public void bindData(List<PracticeListBean> data) {

        datas = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 after clearItem, so the list shows no rows while datas is null.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row already carries its ViewHolder in its tag, so inflation and binding
        // happen only for new rows.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_praice_recor, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        PracticeListBean practiceListBean = datas.get(position);

        // A duration of 30 displays as "时长:30分钟".
        vh.tvDuration.setText("时长:" + practiceListBean.getDuration() + "分钟");
        vh.tvInterval.setText(practiceListBean.getStartTime() + "-" + practiceListBean.getEndTime());
        vh.tvNames.setText(practiceListBean.getName());
        vh.jijs.setText("击键数:" + Html.fromHtml("<font color='#3b3b3b' size='10'>" + practiceListBean.getPianoNum() + "</font>"));
        vh.tabans.setText("踏板数:" + Html.fromHtml("<font color='#3b3b3b' size='10'>" + practiceListBean.getPianoPedalNum() + "</font>"));
        vh.tvDuration.setTag(practiceListBean.getDuration());

        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through PracticeRecordAdapter$ViewHolder_ViewBinding
     * using the ids in the annotations.
     */
    static class ViewHolder {
        @BindView(R.id.tv_names)
        TextView tvNames;
        @BindView(R.id.jijs)
        TextView jijs;
        @BindView(R.id.tabans)
        TextView tabans;
        @BindView(R.id.tv_interval)
        TextView tvInterval;
        @BindView(R.id.tv_duration)
        TextView tvDuration;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
