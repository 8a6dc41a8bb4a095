/*
 * Feeds a list view of a user's works from one of two lists, chosen by the type string. When type
 * equals the string resource user_work_son_title_one, rows come from the WorksBean list. Otherwise
 * they come from the WorkDB list. getCount, getItem and getView each repeat the same test, so for
 * a given type they read the same list. getView binds each row through a ViewHolder cached on the
 * view. It also attaches a DetailListener, which opens the login screen or ShowNextActivity with
 * the WorkDB at that position.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowNextActivity;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.entity.WorkDB;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class WorksAdapter extends BaseAdapter {
    /**
     * Compared with a string resource, so the WorksBean branch is taken only when the caller
     * passes that same resource text.
     */
    private String type;
    private Context context;
    /**
     * Rows used when type matches the resource; may be null, which counts as zero rows.
     */
    private List<WorksBean> list;
    /**
     * Rows used for every other type; may be null, which counts as zero rows.
     */
    private List<WorkDB> dbs;


    public WorksAdapter(Context context, List<WorksBean> list, List<WorkDB> dbs, String type) {
        this.context = context;
        this.list = list;
        this.dbs = dbs;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows instead of an exception.
        if (context.getString(R.string.user_work_son_title_one).equals(type)) {
            if (list == null) return 0;
            return list.size();
        } else {
            if (dbs == null) return 0;
            return dbs.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (context.getString(R.string.user_work_son_title_one).equals(type)) {
            // With a null list this returns the boxed Integer 0 instead of a row object; getCount
            // reports 0 rows in that case.
            if (list == null) return 0;
            return list.get(position);
        } else {
            if (dbs == null) return 0;
            return dbs.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when rows are added or removed.
        return position;
    }

    /**
     * Reassigned on every getView call, so it only describes the row currently being bound.
     */
    private ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On the first use of a row view, item_works is inflated and its child views are cached in
        // a new holder stored as the view's tag. Recycled views take their holder back from the
        // tag instead of searching again.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_works, null);
            holder.tvSongDsc = (TextView) convertView
                    .findViewById(R.id.item_song_dsc);
            holder.tvSongName = (TextView) convertView
                    .findViewById(R.id.item_song_name);
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.item_song_date);
            holder.tvCount = (TextView) convertView
                    .findViewById(R.id.item_count);
            holder.ivCover = (ImageView) convertView
                    .findViewById(R.id.item_cover);
            holder.ivView = (ImageView) convertView
                    .findViewById(R.id.item_views);
            holder.btnToShowNext = (Button) convertView
                    .findViewById(R.id.btn_to_show_next);
            holder.midi = (ImageView) convertView.findViewById(R.id.midi);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new listener is made on each bind so a recycled row's button carries the current
        // position, not the one the view was first built for.
        holder.btnToShowNext.setOnClickListener(new DetailListener(position));
        Log.e("img", "type" + type);
        if (context.getString(R.string.user_work_son_title_one).equals(
                type)) {
            Log.e("img", context.getString(R.string.has_upload) + type);
            WorksBean db = list.get(position);
            // Audit status 3 shows the status image and status 1 shows the status text; any other
            // value hides both.
            holder.ivStatus.setVisibility(db.getAuditStatus() == 3 ? View.VISIBLE : View.GONE);
            holder.tvStatus.setVisibility(db.getAuditStatus() == 1 ? View.VISIBLE : View.GONE);
            // The midi icon shows only when the path is non-empty and is not the literal text
            // "null". For example, "null" hides it and "a.mid" shows it.
            if (db.getMidiPath() != null && db.getMidiPath().length() > 0) {
                if (!TextUtils.isEmpty(db.getMidiPath())
                        && !db.getMidiPath().equals("null")) {
                    holder.midi.setVisibility(View.VISIBLE);
                } else {
                    holder.midi.setVisibility(View.GONE);
                }
            } else {
                holder.midi.setVisibility(View.GONE);
            }
            holder.tvSongName.setText(String.valueOf(db.getTitle()));
            holder.tvSongDsc.setText(String.valueOf(db.getContent()));
            holder.tvTime.setText(db.getCreateTime());
            holder.tvCount.setText(String.valueOf(db.getPlayAmount()));
            // Uploaded works show the view-count icon and load their cover from the stored URL.
            holder.ivView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(db.getVideoCover(), holder.ivCover);
        } else {
            WorkDB db = dbs.get(position);
            if (db.getUrlMid() != null && db.getUrlMid().length() > 0) {
                if (!TextUtils.isEmpty(db.getUrlMid())
                        && !db.getUrlMid().equals("null")) {
                    holder.midi.setVisibility(View.VISIBLE);
                } else {
                    holder.midi.setVisibility(View.GONE);
                }
            } else {
                holder.midi.setVisibility(View.GONE);
            }
            holder.tvSongName.setText(String.valueOf(db.getWorkName()));
            holder.tvSongDsc.setText(String.valueOf(db.getWorkDesc()));
            // The save time is converted by ProuctionAdapter.timestamp2Date and then formatted by
            // StringUtils.time2Date to give the shown date.
            holder.tvTime.setText(StringUtils.time2Date(ProuctionAdapter.timestamp2Date(db.getSaveTime())));
            // INVISIBLE hides the view-count icon but keeps its space in the layout.
            holder.ivView.setVisibility(View.INVISIBLE);
            holder.btnToShowNext.setVisibility(View.VISIBLE);
            String url ="file://" + db.getUrlImg();
            Log.e("img",
                    "url" + url + "mp4" + db.getUrlMp4()
                            + "mid" + db.getUrlMid() + type);
            ImageLoader.getInstance().displayImage(url, holder.ivCover);
        }
        return convertView;
    }

    /**
     * Click handler fixed to one row position.
     */
    class DetailListener implements View.OnClickListener {
        private int position;

        public DetailListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only the show-next button id is handled; clicks from other views do nothing.
            switch (view.getId()) {
                case R.id.btn_to_show_next:
                    Intent mintent;
                    // With no user id the login screen is opened instead of ShowNextActivity, and
                    // both get the same extras.
                    if (TextUtils
                            .isEmpty(MyApplication.newInstance().getUid())) {
                        mintent = new Intent(context, CodeLoginActivity.class);
                    } else {
                        mintent = new Intent(context, ShowNextActivity.class);
                    }
                    mintent.putExtra("type",
                            context.getString(R.string.upload));
                    // The row passed on is always taken from dbs and cast to Serializable; when
                    // dbs is null, no activity is started.
                    if (dbs != null) {
                        mintent.putExtra("data", (Serializable) dbs.get(position));
                        context.startActivity(mintent);
                    }
                    break;
            }
        }
    }

    /**
     * Caches a row's child views so that rebinding does not call findViewById again.
     */
    class ViewHolder {
        private Button btnToShowNext;
        public TextView tvSongDsc;
        public TextView tvSongName;
        public TextView tvTime;
        public TextView tvCount;
        public ImageView ivCover;
        public ImageView ivView;
        public ImageView midi;
        public ImageView ivStatus;
        public TextView tvStatus;
    }
}
