/*
 * Feeds a ListView with MidiBean works, showing name, author, a shortened play count, a brief and
 * a cover. The cover falls back from the small image to the large one. Tapping a row opens
 * PlayMusicListActivity with the row position and id "2". setList replaces the data and redraws.
 * initServie reads the playback service and sequencer from the application's binder.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.bean.MidiBean;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

public class MusicHomeListAdapter extends BaseAdapter {

    /**
     * Used for inflation and for starting activities.
     */
    private Context mContext;
    private List<MidiBean> list;
    private MyPianoService myPianoService;

    public MusicHomeListAdapter(Context context) {
        mContext = context;
        list = new ArrayList<MidiBean>();
    }

    private MyPianoService.MyBinder binder;
    /**
     * Public so callers can reach the playback sequencer that initServie fills in.
     */
    public SequencerImpl sequencer;

    /**
     * Takes the service and the sequencer from the same binder. The sequencer is cast to
     * SequencerImpl so its type can be reset to null.
     */
    private void initServie() {
        binder = MyApplication.newInstance().getBinder();
        myPianoService = binder.getMyPianoService();
        sequencer = (SequencerImpl) binder
                .getPlaySequencer();
        sequencer.setType(null);
    }

    public void setMyPianoService(MyPianoService myPianoService) {
        this.myPianoService = myPianoService;
    }

    /**
     * The list is used as given, and getCount calls size on it, so it must not be null.
     */
    public void setList(List<MidiBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MidiBean bean = list.get(position);
        ViewHolder holder;
        // Inflation with parent and false keeps the row's layout parameters without attaching the
        // row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music_home, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(bean.getWorksName());
        holder.tv_tearcher.setText(bean.getAuthorName());
        String size = "";
        int i = bean.getPlayAmount();
        // Counts above 10000 show in units of 万 with one truncated decimal: 12999 gives i = 1 and
        // (12999 - 10000) / 1000 = 2, so "1.2万". Exactly 10000 prints as "10000".
        if (i > 10000) {
            i = i / 10000;
            size = i + "." + (bean.getPlayAmount() - i * 10000) / 1000 + "万";
        } else {
            size = i + "";
        }
        holder.tv_count.setText(size);
        holder.tv_msg.setText(bean.getBrief());


        // A null or empty small cover falls back to the large cover. Both use the options keyed
        // "大师".
        if (bean.getCoverMin() == null || "".equals(bean.getCoverMin())) {
            ImageLoader.getInstance().displayImage(bean.getCoverMax(), holder.iv_stu, ImageLoadoptions.getOptions("大师"));
        } else {
            ImageLoader.getInstance().displayImage(bean.getCoverMin(), holder.iv_stu, ImageLoadoptions.getOptions("大师"));
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, PlayMusicListActivity.class);
                // Nothing opens while the list is empty.
                if (list.size() != 0) {
                    // The position sent is the row's index in this list.
                    intent.putExtra("position", position);
                    intent.putExtra("id","2");
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        public ImageView iv_stu;
        public TextView tv_name;
        public TextView tv_count;
        public TextView tv_tearcher;
        public TextView tv_msg;
        public View view;

        public ViewHolder(View view) {
            this.view = view;
            iv_stu = (ImageView) view.findViewById(R.id.iv_stu);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_tearcher = (TextView) view.findViewById(R.id.tv_tearcher);
            tv_msg = (TextView) view.findViewById(R.id.tv_msg);

        }
    }
}
