/*
 * Binds each recommendation group (a GsonSongTopicBean.ResultDataBean) to a row of up to three
 * square cover tiles taken from its song-topic list. The row whose bean equals the list's first
 * element is laid out differently: its tiles are larger, its captions are shown, its divider
 * lines, "more" link and play counts are hidden, and its tiles open ClassicMusicActivity with a
 * fixed type value each. Every other row uses smaller tiles and shows play counts and names. Its
 * tiles open PlayMusicListActivity for the tapped topic, tiles with no data are hidden, and its
 * "more" area opens RecommendMusicListActivity for the whole group. Each branch sets the dividers,
 * captions and "more" views explicitly, so a recycled row does not keep the other layout.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ClassicMusicActivity;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.activity.RecommendMusicListActivity;
import com.melveren.cloudpiano.bean.GsonSongTopicBean;
import com.melveren.cloudpiano.bean.WorksSongTopicBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class ReCommendMusicAdapter extends CommonRecyclerAdapter<GsonSongTopicBean.ResultDataBean> {


    /**
     * The list is raw-typed, so callers must supply ResultDataBean elements, which convert then
     * receives.
     */
    public ReCommendMusicAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final GsonSongTopicBean.ResultDataBean resultDataBean) {
        // The concatenation with "" turns a null name into the text "null" instead of passing null
        // to setText.
        holder.setText(R.id.tv_title, "" + resultDataBean.getName());
        int screenWidth = ScreenUtil.getScreenWidth(mContext);

        // Tile side for ordinary rows is a third of the screen after the dip2px(50) deduction;
        // e.g. 1080 px with dip2px returning 150 gives (1080 - 150) / 3 = 310.
        final int nomalWidth = (screenWidth - ScreenUtil.dip2px(mContext, 50)) / 3;
        // The first row uses the smaller dip2px(26) deduction, so its tiles are wider; e.g. 1080
        // px with dip2px returning 78 gives (1080 - 78) / 3 = 334.
        int bigWidth = (screenWidth - ScreenUtil.dip2px(mContext, 26)) / 3;
        ImageView iv_fasion = holder.getView(R.id.iv_fasion);
        ImageView iv_nomal = holder.getView(R.id.iv_nomal);
        ImageView iv_classic = holder.getView(R.id.iv_classic);
        TextView tv_fasion = holder.getView(R.id.tv_fasion);
        TextView tv_nomal = holder.getView(R.id.tv_nomal);
        TextView tv_classic = holder.getView(R.id.tv_classic);

        // The first-row layout is chosen by equals against mData.get(0), not by adapter position,
        // so any element equal to the first element is laid out the same way.
        if (mData.get(0).equals(resultDataBean)) {

            ScreenUtil.setWH(iv_fasion, bigWidth, bigWidth);
            ScreenUtil.setWH(iv_nomal, bigWidth, bigWidth);
            ScreenUtil.setWH(iv_classic, bigWidth, bigWidth);
            // Caption padding scales with the tile at 17/112 and 19/112 of its side. Multiplying
            // first keeps integer division from truncating the ratio to zero; with bigWidth 334
            // this gives 17 * 334 / 112 = 50 and 19 * 334 / 112 = 56.
            int padingRight = 17 * bigWidth / 112;
            int padingBottom = 19 * bigWidth / 112;
            tv_fasion.setPadding(0, 0, padingRight, padingBottom);
            tv_nomal.setPadding(0, 0, padingRight, padingBottom);
            tv_classic.setPadding(0, 0, padingRight, padingBottom);

            //第一项不显示下面的横线
            holder.setViewVisibility(R.id.v1, View.GONE);
            holder.setViewVisibility(R.id.v2, View.GONE);
            holder.setViewVisibility(R.id.v3, View.GONE);
            holder.setViewVisibility(R.id.v4, View.GONE);
            holder.setViewVisibility(R.id.v5, View.GONE);
            holder.setViewVisibility(R.id.v6, View.GONE);

            //第一项不显示更多和箭头
            holder.setViewVisibility(R.id.tv_more, View.GONE);
            holder.setViewVisibility(R.id.iv_more, View.GONE);

            // Captions and the second and third tile containers are forced visible, undoing
            // anything an ordinary row hid in a recycled holder.
            holder.setViewVisibility(R.id.tv_fasion, View.VISIBLE);
            holder.setViewVisibility(R.id.tv_nomal, View.VISIBLE);
            holder.setViewVisibility(R.id.tv_classic, View.VISIBLE);
            holder.setViewVisibility(R.id.rl_nomal, View.VISIBLE);
            holder.setViewVisibility(R.id.rl_classic, View.VISIBLE);

            //第一项不显示人数
            holder.setViewVisibility(R.id.tv_count1, View.GONE);
            holder.setViewVisibility(R.id.tv_count2, View.GONE);
            holder.setViewVisibility(R.id.tv_count3, View.GONE);


            // An empty listener replaces any listener an ordinary row left on this view, so
            // tapping the "more" area in the first row does nothing.
            holder.getView(R.id.rl_cj_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Each tile is filled only if the topic list has an entry at its index; otherwise this
            // bind does not touch that tile's image or click listener. getSongTopicList must not
            // return null.
            List<WorksSongTopicBean> songTopicList = resultDataBean.getSongTopicList();
            if (songTopicList.size() > 0) {
                WorksSongTopicBean firstData = songTopicList.get(0);
                // The HolderImageLoader subclass receives the cover URL and sends the display
                // request to Universal Image Loader with the options from getfangOptions.
                holder.setImageByUrl(R.id.iv_fasion, new ViewHolder.HolderImageLoader(firstData.getCover()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String cover) {
                        ImageLoader.getInstance().displayImage(cover, imageView, ImageLoadoptions.getfangOptions());
                    }
                });

                holder.getView(R.id.iv_fasion).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // First-row tiles do not pass the topic itself. Each one opens
                        // ClassicMusicActivity with a fixed "type": 4 here, 2 for the second tile
                        // and 1 for the third.
                        bundle.putInt("type", 4);
                        Intent i = new Intent(mContext, ClassicMusicActivity.class);
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    }
                });
            }


            if (songTopicList.size() > 1) {
                WorksSongTopicBean secondData = songTopicList.get(1);
                String cover = secondData.getCover();
                holder.setImageByUrl(R.id.iv_nomal, new ViewHolder.HolderImageLoader(cover) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String cover) {
                        ImageLoader.getInstance().displayImage(cover, imageView, ImageLoadoptions.getfangOptions());
                    }
                });

                holder.getView(R.id.iv_nomal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        Intent i = new Intent(mContext, ClassicMusicActivity.class);
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    }
                });
            }


            if (songTopicList.size() > 2) {
                WorksSongTopicBean thirdData = songTopicList.get(2);
                String cover = thirdData.getCover();
                holder.setImageByUrl(R.id.iv_classic, new ViewHolder.HolderImageLoader(cover) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String cover) {
                        ImageLoader.getInstance().displayImage(cover, imageView, ImageLoadoptions.getfangOptions());
                    }
                });

                holder.getView(R.id.iv_classic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        Intent i = new Intent(mContext, ClassicMusicActivity.class);
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    }
                });
            }


        } else {

            // Ordinary rows use the narrower nomalWidth; with 310, the caption padding becomes 17
            // * 310 / 112 = 47 and 19 * 310 / 112 = 52.
            ScreenUtil.setWH(iv_fasion, nomalWidth, nomalWidth);
            ScreenUtil.setWH(iv_nomal, nomalWidth, nomalWidth);
            ScreenUtil.setWH(iv_classic, nomalWidth, nomalWidth);
            int padingRight = 17 * nomalWidth / 112;
            int padingBottom = 19 * nomalWidth / 112;
            tv_fasion.setPadding(0, 0, padingRight, padingBottom);
            tv_nomal.setPadding(0, 0, padingRight, padingBottom);
            tv_classic.setPadding(0, 0, padingRight, padingBottom);


            // The divider lines hidden by the first row are restored, and the captions are hidden,
            // because these rows show each topic's name and play count instead.
            holder.setViewVisibility(R.id.v1, View.VISIBLE);
            holder.setViewVisibility(R.id.v2, View.VISIBLE);
            holder.setViewVisibility(R.id.v3, View.VISIBLE);
            holder.setViewVisibility(R.id.v4, View.VISIBLE);
            holder.setViewVisibility(R.id.v5, View.VISIBLE);
            holder.setViewVisibility(R.id.v6, View.VISIBLE);

            holder.setViewVisibility(R.id.tv_fasion, View.GONE);
            holder.setViewVisibility(R.id.tv_nomal, View.GONE);
            holder.setViewVisibility(R.id.tv_classic, View.GONE);

            holder.setViewVisibility(R.id.tv_more, View.VISIBLE);
            holder.setViewVisibility(R.id.iv_more, View.VISIBLE);
            // Opens the full list for this group, passing the group's id as songtypeId and its
            // name as title.
            holder.getView(R.id.rl_cj_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = resultDataBean.getId();
                    Bundle bundle = new Bundle();
                    bundle.putString("songtypeId", id);
                    bundle.putString("title", resultDataBean.getName());
                    Intent i = new Intent(mContext, RecommendMusicListActivity.class);
                    i.putExtras(bundle);
                    mContext.startActivity(i);
                }
            });
            List<WorksSongTopicBean> songTopicList = resultDataBean.getSongTopicList();
            if (songTopicList.size() > 0) {
                // The topic is final so the click listener can capture it and send its id to
                // PlayMusicListActivity.
                final WorksSongTopicBean firstData = songTopicList.get(0);
                String cover = firstData.getCover();
                holder.setImageByUrl(R.id.iv_fasion, new ViewHolder.HolderImageLoader(cover) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String cover) {
                        ImageLoader.getInstance().displayImage(cover, imageView, ImageLoadoptions.getfangOptions());
                    }
                });
                holder.getView(R.id.iv_fasion).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PlayMusicListActivity.class);
                        intent.putExtra("id", firstData.getId());
                        mContext.startActivity(intent);
                    }
                });
                // The count view must be made visible here because the first-row branch hides it,
                // and it is shown only for tiles that have a topic.
                holder.setViewVisibility(R.id.tv_count1, View.VISIBLE);
                holder.setText(R.id.tv_count1, "" + firstData.getPlayNum());
                holder.setText(R.id.tv_cj1, "" + firstData.getName());
            }


            if (songTopicList.size() > 1) {
                final WorksSongTopicBean secondData = songTopicList.get(1);
                String cover = secondData.getCover();
                holder.setImageByUrl(R.id.iv_nomal, new ViewHolder.HolderImageLoader(cover) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String cover) {
                        ImageLoader.getInstance().displayImage(cover, imageView, ImageLoadoptions.getfangOptions());
                    }
                });

                holder.getView(R.id.iv_nomal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PlayMusicListActivity.class);
                        intent.putExtra("id", secondData.getId());
                        mContext.startActivity(intent);
                    }
                });
                holder.setViewVisibility(R.id.tv_count2, View.VISIBLE);
                holder.setText(R.id.tv_count2, "" + secondData.getPlayNum());
                holder.setText(R.id.tv_cj2, "" + secondData.getName());
                holder.setViewVisibility(R.id.rl_nomal, View.VISIBLE);
            } else {
                // With fewer than two topics the second tile's container is hidden so the row
                // shows only filled tiles. The first tile has no such container toggle.
                holder.setViewVisibility(R.id.rl_nomal, View.GONE);
            }


            if (songTopicList.size() > 2) {
                final WorksSongTopicBean thirdData = songTopicList.get(2);
                String cover = thirdData.getCover();
                holder.setImageByUrl(R.id.iv_classic, new ViewHolder.HolderImageLoader(cover) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String cover) {
                        ImageLoader.getInstance().displayImage(cover, imageView, ImageLoadoptions.getfangOptions());
                    }
                });
                holder.getView(R.id.iv_classic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PlayMusicListActivity.class);
                        intent.putExtra("id", thirdData.getId());
                        mContext.startActivity(intent);
                    }
                });
                holder.setViewVisibility(R.id.tv_count3, View.VISIBLE);
                holder.setText(R.id.tv_count3, "" + thirdData.getPlayNum());
                holder.setText(R.id.tv_cj3, "" + thirdData.getName());
                holder.setViewVisibility(R.id.rl_classic, View.VISIBLE);

            } else {
                // In the same way, the third tile's container is hidden when the group has fewer
                // than three topics.
                holder.setViewVisibility(R.id.rl_classic, View.GONE);
            }
        }


    }
}
