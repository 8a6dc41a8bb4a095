/*
 * Binds comment rows on a work's detail screen: author, text, time, avatar, a reply block rendered
 * as HTML, a status label and a delete action. When a comment has more than two replies, a "view
 * all" line fetches the first page of replies from the server. The fetched replies replace the
 * block in place. Deleting asks for confirmation and then calls the server. On success the comment
 * is dropped from mData, the list is refreshed and the context, cast to WorksDetailActivity,
 * reloads its data, so the adapter must be built with that activity.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.bean.GsonGetWorksCommentReplyListBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.CommentData;
import com.melveren.cloudpiano.entity.ReplyListBean;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorksDetailCommentAdapter extends CommonRecyclerAdapter<CommentData> {
    public WorksDetailCommentAdapter(Context context, List<CommentData> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CommentData likeBean) {
        holder.setText(R.id.tv_name, likeBean.getNiceng());
        holder.setText(R.id.tv_dsc, likeBean.getPlContent());
        holder.setText(R.id.tv_time, likeBean.getPlTime());
        // Avatars load with the display options from ImageLoadoptions.getfangOptions.
        holder.setImageByUrl(R.id.iv_toux, new ViewHolder.HolderImageLoader(likeBean.getHeadpic()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String imagePath) {
                ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoadoptions.getfangOptions());
            }
        });

        List<ReplyListBean> replyList = likeBean.getReplyList();
        // Declared final so the reply request callback can update these same views later.
        final TextView other_dsc = holder.getView(R.id.other_dsc);
        final TextView other_dsc_num = holder.getView(R.id.other_dsc_num);
        TextView tvCommentStatus = holder.getView(R.id.tv_comment_stus);
        // The label's visibility first follows isDelete and shows for "1". The audit status below
        // can then hide it or change its text.
        tvCommentStatus.setVisibility("1".equals(likeBean.getIsDelete()) ? View.VISIBLE : View.GONE);
        // Statuses 1 and 2 hide the label and status 3 sets a fixed text; any other value keeps
        // the visibility chosen from isDelete.
        switch (likeBean.getAuditStatus()) {
            case 1:
            case 2:
                tvCommentStatus.setVisibility(View.GONE);
                break;
            case 3:
                tvCommentStatus.setText("未通过审核");
                break;
        }
        View tvDelete = holder.getView(R.id.tv_delete);
        if (replyList != null && replyList.size() > 0) {
            other_dsc.setVisibility(View.VISIBLE);
            // Builds one HTML string in which each reply is the colored author name with a colon,
            // followed by its content. A <br> goes between replies but not after the last. For
            // example, replies from A "hi" and B "ok" give two lines: "A:hi" and "B:ok".
            StringBuilder sb = new StringBuilder();
            for (ReplyListBean rb : replyList) {
                sb.append("<font color=\"#6571a7\">");
                sb.append(rb.getNiceng() + ":");
                sb.append("</font>");
                sb.append(rb.getPlContent());
                // Compares by identity with the list's last element, so the break is left out only
                // after that exact object.
                if (rb != replyList.get(replyList.size() - 1)) {
                    sb.append("<br>");
                }
            }
            other_dsc.setText(Html.fromHtml(sb.toString()));

            // The count line appears only when the server's replyNum is above 2; it does not
            // depend on the size of the reply list.
            if (likeBean.getReplyNum() > 2) {
                other_dsc_num.setVisibility(View.VISIBLE);
                other_dsc_num.setText("查看全部" + likeBean.getReplyNum() + "条回复");
                other_dsc_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> map = new HashMap<>();
                        // Requests only page 1 with up to 20 replies.
                        map.put("pageNo", 1);
                        map.put("pageSize", 20);
                        Map<String, Object> params = new HashMap<>();
                        params.put("page", RetrofitUtils.getJson(map));
                        params.put("commentId", likeBean.getId());
                        params.put("userId", MyApplication.newInstance().getUid());
                        RetrofitUtils.getInstance().getWorksCommentReplyList(RetrofitUtils.getJsonRequestBody(params)).enqueue(new Callback<GsonGetWorksCommentReplyListBean>() {
                            @Override
                            public void onResponse(Call<GsonGetWorksCommentReplyListBean> call, Response<GsonGetWorksCommentReplyListBean> response) {
                                GsonGetWorksCommentReplyListBean body = response.body();
                                // Reply code "0" means success. The count line is then hidden and
                                // the block is rebuilt from the fetched list in the same HTML
                                // format.
                                if (body != null && "0".equals(body.getReplyCode())) {
                                    other_dsc_num.setVisibility(View.GONE);
                                    List<ReplyListBean> replyList = body.getResultData().getList();
                                    StringBuilder sb = new StringBuilder();
                                    for (ReplyListBean rb : replyList) {
                                        sb.append("<font color=\"#6571a7\">");
                                        sb.append(rb.getNiceng() + ":");
                                        sb.append("</font>");
                                        sb.append(rb.getPlContent());
                                        if (rb != replyList.get(replyList.size() - 1)) {
                                            sb.append("<br>");
                                        }
                                    }
                                    other_dsc.setText(Html.fromHtml(sb.toString()));
                                }
                            }

                            // A failure leaves the row as it was.
                            @Override
                            public void onFailure(Call<GsonGetWorksCommentReplyListBean> call, Throwable t) {

                            }
                        });
                    }
                });
            } else {
                other_dsc_num.setVisibility(View.GONE);
            }
        } else {
            other_dsc.setVisibility(View.GONE);
            other_dsc_num.setVisibility(View.GONE);
        }
        // isDelete "1" gives the comment a delete action; otherwise the view is hidden so a
        // recycled row does not show it.
        if ("1".equals(likeBean.getIsDelete())) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils dialogUtils = new DialogUtils(mContext);
                    dialogUtils.initDialog("是否删除评论");
                    dialogUtils.setCallBack(new DialogUtils.Callback() {
                        @Override
                        public void confim() {
                            // Sends the application's userId field together with the comment id.
                            RetrofitUtils.getInstance().delWorksComment(MyApplication.newInstance().userId, likeBean.getId()).enqueue(new Callback<GsonSimpleBean>() {
                                @Override
                                public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                                    if (response.body() != null && "0".equals(response.body().getReplyCode())) {
                                        // Removes the comment from the shared list by equality,
                                        // redraws the list, then asks the activity to reload its
                                        // data.
                                        mData.remove(likeBean);
                                        notifyDataSetChanged();
                                        ((WorksDetailActivity) mContext).getData();
                                    }
                                }

                                @Override
                                public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

                                }
                            });
                        }
                    });
                }
            });
        } else {
            tvDelete.setVisibility(View.GONE);
        }
    }
}
