package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.StringUtils;

import java.util.List;

public class ProuctionAdapter extends BaseAdapter {

    private Context context;

    private List<SelectionData> list;

    private String type;
    /**
     * A single holder field is reassigned on every getView call, so it only describes the row
     * being bound in that call.
     */
    private ViewHolder holder;

    public ProuctionAdapter(Context context, List<SelectionData> list, String type, DBMsgListener dbMsgListener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.dbMsgListener = dbMsgListener;

    }


    @Override
    public int getCount() {
        // A null list is shown as empty.
        return list == null ? 0 : list.size();
    }



    @Override
    public Object getItem(int position) {
        // Returns the position as the item; callers that need the bean read it through getList().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       // The layout is picked only when a row is first inflated. type is set only in the
       // constructor, so a recycled view always has the layout for this type.
       if(convertView==null){
           if (type.equals(context.getString(R.string.talent))) {
               convertView = LayoutInflater.from(context).inflate(R.layout.item_prouction_talent, null);
           } else if (type.equals(context.getString(R.string.master))) {
               convertView = LayoutInflater.from(context).inflate(R.layout.item_prouction_master, null);
           } else if(type.equals(context.getString(R.string.midi_recent))||type.equals(context.getString(R.string.midi_favorite))){
               convertView = LayoutInflater.from(context).inflate(R.layout.item_play_list, null);
           } else {
               convertView = LayoutInflater.from(context).inflate(R.layout.item_songbook, null);
           }
           holder=new ViewHolder();
           holder.tvPlayerName = convertView.findViewById(R.id.item_player_name);
           holder.tvSongName = convertView.findViewById(R.id.item_song_name);
           holder.tvCount = convertView.findViewById(R.id.item_count);
           holder.ivCover = convertView.findViewById(R.id.item_cover);
           // rl_delete may be absent from the other layouts. Only the recent and favourite branch
           // uses it.
           holder.rlDelete=convertView.findViewById(R.id.rl_delete);
           convertView.setTag(holder);
       }else{
           holder= (ViewHolder) convertView.getTag();
       }
          SelectionData bean=list.get(position);
        // Stays empty for network rows, so their cover values are used as given.
        String path="";
        // Remains the bare scheme when the bean has neither cover.
        String cover="file://";
        if (type.equals(context.getString(R.string.midi_recent))||type.equals(context.getString(R.string.midi_favorite))){
              String playType="";
              playType+=bean.getAuthorName();
              holder.tvSongName.setText(bean.getWorksName());
              holder.tvCount.setText(playType);
              holder.rlDelete.setVisibility(View.VISIBLE);
              // A fresh listener per bind captures this row's current position for delete.
              holder.rlDelete.setOnClickListener(new DetailListener(position));
              // Release dates may be in seconds or milliseconds; timestamp2Date converts either to
              // milliseconds before formatting.
              long times = timestamp2Date(bean.getReleasedate());
              holder.tvPlayerName.setText(StringUtils.time2Date(times));
              // local records keep their covers as files
              path="file://";
          }else{
              String playType="";
              playType+=bean.getAuthorName();
              holder.tvSongName.setText(String.valueOf(bean.getWorksName()));
              holder.tvCount.setText(String.valueOf(bean.getPlayAmount()));

              holder.tvPlayerName.setText(String.valueOf(playType));
          }

        if(!TextUtils.isEmpty(bean.getCoverMin())){
            cover=path+bean.getCoverMin();
        }else if(!TextUtils.isEmpty(bean.getCoverMax())){
            cover=path+bean.getCoverMax();
        }
          Log.e("adapter","url"+cover);
        ImageLoader.getInstance().displayImage(cover,holder.ivCover, ImageLoadoptions.getfangOptions());
        return convertView;
    }


    class ViewHolder {
        public TextView tvPlayerName;
        public TextView tvSongName;
        public TextView tvCount;
        public ImageView ivCover;
        private LinearLayout rlDelete;
    }


    /**
     * May be null; the delete handler checks before calling it.
     */
    private DBMsgListener dbMsgListener;

    public List<SelectionData> getList() {
        return list;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setList(List<SelectionData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class DetailListener implements View.OnClickListener {
        private int position;

        public DetailListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Name, path and cover are read before remove, because afterwards position refers to
            // the next item.
            if (v.getId() == R.id.rl_delete) {
                String name = list.get(position).getWorksName();
                String filePath=list.get(position).getMidiPath();
                String midiCover=list.get(position).getCoverMax();
                list.remove(position);
                notifyDataSetChanged();
                if (dbMsgListener != null) {
                    dbMsgListener.deleteMid(name, type,filePath,midiCover);
                }
            }

        }
    }

    /**
     * A 13-character string is parsed as milliseconds; anything else is read as seconds.
     * "1600000000" becomes 1600000000 * 1000L = 1600000000000. Multiplying by a long avoids int
     * overflow. time must not be null, and unparsable text yields 0.
     */
    public static long timestamp2Date(String time) {
        if (time.length()==13)
            return toLong(time);
        else {
            int time2 = toInt(time);
            return time2*1000L;
        }
    }


    /**
     * Any parse failure, including null or non-numeric text, returns 0.
     */
    public static long toLong(String obj) {
        try {
            return Long.parseLong(obj);
        } catch (Exception e) {}
        return 0;
    }

    /**
     * 转换为int
     * @param obj Object
     * @return int
     */
    public static int toInt(Object obj) {
        // Null, non-integer text, or a value beyond the int range all return 0.
        if( obj == null ) return 0;
        try {
            return Integer.parseInt(obj.toString());
        } catch (Exception e) {}
        return 0;
    }


    /**
     * The owner implements this to delete the stored record after its row has been removed from
     * the list.
     */
    public interface DBMsgListener {
        //删除
        void deleteMid(String name, String type,String path,String midiCover);

    }

}
