/*
 * Binds SongListBean rows into a recycler list, colouring the row at chosePosition and showing its
 * play icon, which animates only while PlayMidiUtils.isRun is set. Each row can open the score
 * page for its MIDI id, or collect the song. Collecting requires a logged-in user and posts a like
 * request. On reply code "0" it marks the bean collected, marks the matching entry in the player
 * service's list, and calls adapterCallback. Callers move the highlight with setChosePosition,
 * which rebinds every row.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.QupuMusicHomeActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.SongListBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.AdapterCallback;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayMusicListAdapter extends CommonRecyclerAdapter<SongListBean> {
    private Context mContext;
    /**
     * -1 matches no row, so nothing is highlighted until setChosePosition is called.
     */
    private int chosePosition = -1;
    /**
     * The collect response handler calls this directly, so it must be set before any collect
     * request can succeed.
     */
    private AdapterCallback adapterCallback;

    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    /**
     * Redraws all rows so the previous highlight is cleared as well as the new one drawn.
     */
    public void setChosePosition(int chosePosition) {
        this.chosePosition = chosePosition;
        notifyDataSetChanged();
    }

    public PlayMusicListAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    /**
     * All binding happens in this position overload; the bean-only overload below is left empty.
     */
    @Override
    public void convert(ViewHolder holder, final int position) {
        final SongListBean bean = mData.get(position);
        TextView tvName = holder.getView(R.id.item_song_name);
        TextView tvAuthur = holder.getView(R.id.tv_author);
        TextView tvPosition = holder.getView(R.id.tv_posion);
        ImageView iv_collect = holder.getView(R.id.iv_collect);
        tvName.setText(bean.getWorksName());
        tvAuthur.setText(bean.getAuthorName());
        // Rows are numbered from 1: position 4 gives 4 + 1 = 5, and appending "" turns it into the
        // text "5".
        tvPosition.setText(position + 1 + "");
        // Only the exact string "1" counts as collected; null or any other value shows the plain
        // icon.
        iv_collect.setImageResource("1".equals(bean.getIscollect()) ? R.drawable.collect_red : R.drawable.collect);
        final ImageView mImageView = holder.getView(R.id.iv_play);
        // Rows are recycled, so both branches must set every colour and the icon visibility;
        // otherwise a reused row would keep an old highlight.
        if (position == chosePosition) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            tvAuthur.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            tvPosition.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            // The play icon's drawable is cast to AnimationDrawable. Start or stop follows isRun
            // at bind time, so a later change shows only after the next rebind, such as a
            // setChosePosition call.
            AnimationDrawable animationDrawable = (AnimationDrawable) mImageView.getDrawable();
            mImageView.setVisibility(View.VISIBLE);
            if (PlayMidiUtils.isRun) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.black_text));
            tvAuthur.setTextColor(mContext.getResources().getColor(R.color.txit_livt));
            tvPosition.setTextColor(mContext.getResources().getColor(R.color.black_text));
            mImageView.setVisibility(View.GONE);
        }
        holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(bean.getCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        // Opens the score screen for this row, passing the MIDI id as "musicId".
        holder.getView(R.id.iv_chupu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QupuMusicHomeActivity.class);
                intent.putExtra("musicId", bean.getMidiId());
                mContext.startActivity(intent);
            }
        });

        holder.getView(R.id.iv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in is sent to code login and no request is made.
                if (!MyApplication.newInstance().isLogin()) {
                    Intent intent = new Intent(mContext, CodeLoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("userId", MyApplication.newInstance().getUid());
                map.put("bizId", bean.getMidiId());
                // The JSON body carries the user id, the MIDI id as bizId and a fixed bizType of
                // 1.
                map.put("bizType", 1);
                RetrofitUtils.getInstance().addSongLike(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<GsonSimpleBean>() {
                    @Override
                    public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                        if (response.isSuccessful()) {
                            GsonSimpleBean gsonSimpleBean = response.body();
                            // "0" is the success reply code. Any other code falls through to the
                            // branch below.
                            if ("0".equals(gsonSimpleBean.getReplyCode())) {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.add_success));
                                // The icon and the bean are both updated, so the next bind of this
                                // row still shows the red icon.
                                iv_collect.setImageResource(R.drawable.collect_red);
                                bean.setIscollect("1");
                                // Keeps the player service's list in step by marking only the
                                // first entry whose MIDI path equals this song's. Matching is by
                                // path rather than id.
                                List<SelectionData> list = MyApplication.newInstance().getBinder().getMyPianoService().getList();
                                for (SelectionData item : list) {
                                    if (item.getMidiPath().equals(bean.getMidiPath())) {
                                        item.setIscollect("1");
                                        break;
                                    }
                                }
                                adapterCallback.collect();
                            } else {
                                // The failure is treated as a lost login only if the local uid is
                                // empty and the server returns code "1001" with the exact message
                                // "参数错误". In that case the login screen opens and no toast is
                                // shown.
                                if (TextUtils.isEmpty(MyApplication.newInstance().getUid()) && "1001".equals(gsonSimpleBean.getReplyCode()) && "参数错误".equals(gsonSimpleBean.getReplyMsg())) {
                                    mContext.startActivity(new Intent(mContext, CodeLoginActivity.class));
                                    return;
                                }
                                // Any other non-zero reply shows the server's message.
                                // Unsuccessful HTTP responses and network failures show nothing.
                                ToastUtil.showToast(mContext, gsonSimpleBean.getReplyMsg());

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

                    }
                });

            }
        });

    }

    /**
     * Empty because all binding is done in the position-based overload above.
     */
    @Override
    public void convert(ViewHolder holder, SongListBean bean) {
    }

}
