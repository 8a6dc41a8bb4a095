/*
 * Lists the lessons of a piano course in a ListView, mixing section title rows with lesson rows. A
 * lesson whose isOpen is 1 opens PianoClassDetailActivity, passing its media paths, texts, id and
 * the teacher name set through setTeacherName. Any other isOpen value shows a lock and a hint
 * toast. setList swaps the data and refreshes the list.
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
import com.melveren.cloudpiano.activity.PianoClassDetailActivity;
import com.melveren.cloudpiano.bean.MusicClass;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PianoClassListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MusicClass> list;
    /**
     * Passed to the detail screen as the teacher extra; it is null if setTeacherName is never
     * called.
     */
    private String teacherName;

    public PianoClassListAdapter(Context context) {
        this.mContext = context;
        // Starts with an empty list so getCount and getView work before setList is called.
        this.list = new ArrayList<>();
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setList(List<MusicClass> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MusicClass musicClass = list.get(i);
        // Title rows are inflated fresh on every call and never get a tag, so they are never taken
        // up as holders for lesson rows.
        if (musicClass.isTitle()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_play_pianoclass_title, viewGroup, false);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            TextView remark = (TextView) view.findViewById(R.id.tv_remark);
            title.setText(musicClass.getName());
            remark.setText(musicClass.getRemarks());
        } else {
            ViewHolder holder;
            // The tag check matters because a recycled title view carries no tag; in that case a
            // lesson layout is inflated, rather than casting a missing holder.
            if (view != null && view.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_play_pianoclass, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            holder.tv_name.setText(musicClass.getName());
            // Concatenation makes the hour count text, so setText does not treat the int as a
            // string resource id.
            holder.tv_count.setText(musicClass.getClassHour() + "");

            if (musicClass.getIsOpen() == 1) {
                holder.iv_lock.setVisibility(View.GONE);
                // The listener is replaced on every bind, in both branches, so a reused row opens
                // or hints for the lesson it currently shows.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every extra is read from the lesson captured for this row when it was
                        // bound, together with the adapter's current teacherName.
                        Intent intent = new Intent(mContext, PianoClassDetailActivity.class);
                        intent.putExtra("videoPath", musicClass.getExplainVideo());
                        intent.putExtra("midiPath", musicClass.getExplainMidi());
                        intent.putExtra("music", musicClass.getMusic());
                        intent.putExtra("remarks", musicClass.getRemarks());
                        intent.putExtra("keynote", musicClass.getKeynote());
                        intent.putExtra("study", musicClass.getStudy());
                        intent.putExtra("job", musicClass.getJob());
                        intent.putExtra("id", musicClass.getId());
                        intent.putExtra("name", musicClass.getName());
                        intent.putExtra("brief", musicClass.getBrief());
                        intent.putExtra("jobCover", musicClass.getJobCover());
                        intent.putExtra("teacher", teacherName);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // locked lesson: show the lock and only a hint on click
                holder.iv_lock.setVisibility(View.VISIBLE);
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.humanlessionopentips));
                    }
                });
            }
        }
        return view;
    }

    class ViewHolder {
        public TextView tv_name, tv_count;
        public View iv_lock, view;

        public ViewHolder(View view) {
            // The row root is kept so getView can attach the click listener to the whole row, not
            // just one child.
            this.view = view;
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_count = (TextView) view.findViewById(R.id.tv_count);
            this.iv_lock = view.findViewById(R.id.iv_lock);
        }
    }
}
