/*
 * Lists the user's homework comments. Each row shows the comment text, its time and the work's
 * cover. Tapping a row opens WorksDetailActivity with the comment's worksId. The delete button
 * asks for confirmation through DialogUtils, then calls delWorksComment with the current user id
 * and the comment's own id. On replyCode "0" it removes that comment from mData and refreshes the
 * list. Navigation uses the work id, while deletion uses the comment id.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.MyComment;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 作业评价
 */

public class CommentAdapter extends CommonRecyclerAdapter<MyComment> {
    public CommentAdapter(Context context, List<MyComment> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MyComment homeMaster) {
        holder.setText(R.id.item_song_name,homeMaster.getPlContent());
        holder.setText(R.id.item_song_date,homeMaster.getPlTime());
        holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(homeMaster.getVideoCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url,imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,WorksDetailActivity.class);
                intent.putExtra("workId",homeMaster.getWorksId());
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built for each tap, and the request is sent only from confim, so
                // dismissing it changes nothing.
                DialogUtils dialogUtils=new DialogUtils(mContext);
                dialogUtils.initDialog("是否删除评论");
                dialogUtils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        RetrofitUtils.getInstance().delWorksComment(MyApplication.newInstance().userId,homeMaster.getId()).enqueue(new Callback<GsonSimpleBean>() {
                            @Override
                            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                                // The body can be null on an error status, so it is checked before
                                // the reply code is read.
                                GsonSimpleBean gsonSimpleBean=response.body();
                                if (gsonSimpleBean!=null && "0".equals(gsonSimpleBean.getReplyCode())){
                                    // Removing by the captured bean, not by position, still hits
                                    // the right entry if rows shifted after binding.
                                    // notifyDataSetChanged then redraws the list.
                                    mData.remove(homeMaster);
                                    notifyDataSetChanged();
                                }
                            }

                            // On a network failure the comment stays in the list.
                            @Override
                            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

                            }
                        });
                    }
                });
            }
        });
    }
}
