/*
 * Lists PracticeData entries in a ListView, showing for each only a name derived from its cvideo
 * path. Rows are recycled, but the TextView is looked up again on every bind.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.PracticeData;

import java.util.List;

/**
 * 课程练习列表 (PractiseActivity)：每行一节练习课，显示课程视频的名字
 */
public class ClassAdapter extends BaseAdapter {
    private Context context;
    private List<PracticeData> list;

    public ClassAdapter(Context context, List<PracticeData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class, parent, false);
        }
        PracticeData data = list.get(position);
        // 视频文件名 (去掉路径和扩展名) 就是课程名
        String name = data.getCvideo() == null ? "" : data.getCvideo();
        // lastIndexOf returns -1 when there is no slash, so adding 1 keeps the whole string.
        name = name.substring(name.lastIndexOf('/') + 1);
        // Only a dot after position 0 counts as an extension, so ".mp4" stays whole. Example:
        // "a/b/Lesson1.mp4" becomes "Lesson1.mp4", whose last dot is at 7, giving "Lesson1".
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        ((TextView) convertView.findViewById(R.id.tv_class_name)).setText(name);
        return convertView;
    }
}
