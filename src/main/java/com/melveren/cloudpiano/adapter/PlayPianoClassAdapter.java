/*
 * Lists MusicClass lessons in a plain RecyclerView, showing each lesson's name, class hour and
 * cover. Tapping a row opens PlayMidiActivity with the lesson's explanation video and MIDI paths
 * as the "videoPath" and "midiPath" extras. The list starts empty and is replaced whole by
 * setList.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.bean.MusicClass;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.ArrayList;
import java.util.List;

public class PlayPianoClassAdapter extends RecyclerView.Adapter<PlayPianoClassAdapter.ViewHolder> {
    private Context mContext;
    private List<MusicClass> list;

    public PlayPianoClassAdapter(Context context) {
        this.mContext = context;
        // Starting with an empty list lets getItemCount return 0 before setList is ever called.
        list = new ArrayList<>();
    }

    /**
     * Keeps the given list reference and redraws every row. Passing null would make getItemCount
     * throw.
     */
    public void setList(List<MusicClass> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params
        // without adding it twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_play_pianoclass, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MusicClass musicClass = list.get(position);
        holder.tv_name.setText(musicClass.getName());
        holder.tv_msg.setText(musicClass.getClassHour());
        // The listener is set again on every bind, so a recycled holder opens the lesson it
        // currently shows rather than an earlier one.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PlayMidiActivity.class);
                intent.putExtra("videoPath", musicClass.getExplainVideo());
                intent.putExtra("midiPath",musicClass.getExplainMidi());
                Log.e("aaa",musicClass.toString());
                Log.e("aaa",String.valueOf(musicClass.getExplainVideo()));
                Log.e("aaa",String.valueOf(musicClass.getExplainMidi()));
                mContext.startActivity(intent);
            }
        });
        // The cover loads asynchronously into the recycled ImageView on each bind.
        ImageLoader.getInstance().displayImage(musicClass.getCover(), holder.iv_stu, ImageLoadoptions.getOptions(""));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three child views once per inflated row so binds avoid repeated findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView iv_stu;
        public TextView tv_name;
        public TextView tv_msg;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.iv_stu = itemView.findViewById(R.id.iv_stu);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.tv_msg = itemView.findViewById(R.id.tv_msg);
        }
    }
}
