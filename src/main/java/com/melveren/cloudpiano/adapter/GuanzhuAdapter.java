/*
 * Shows users with nickname, signature, avatar and a follow button. Tapping a row opens that
 * user's page, and tapping the button follows or unfollows them through the server. The button's
 * label acts as both display and state: each bind sets it from the bean, each tap reads it to pick
 * the request, and a successful reply flips it. Successful changes are also posted on the default
 * EventBus as the string "guanzhu", which other screens can subscribe to.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.GuanzhuBean;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuanzhuAdapter extends CommonRecyclerAdapter<GuanzhuBean> {

    public GuanzhuAdapter(Context context, List mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, final GuanzhuBean jingXuanBean) {

        holder.setText(R.id.tv_name, jingXuanBean.getNiceng());
        holder.setText(R.id.tv_time, jingXuanBean.getSignature());

        holder.setImageByUrl(R.id.iv_toux,
                new ViewHolder.HolderImageLoader(jingXuanBean.getHeadpic()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String uri) {
                        ImageLoader.getInstance().displayImage(uri, imageView, ImageLoadoptions.getfangOptions());
                    }
                });


        final TextView tv_delete = holder.getView(R.id.tv_delete);
        // Only the exact string "1" marks the user as already followed. Null or any other value
        // shows the follow label.
        if ("1".equals(jingXuanBean.getIsAttr())) {
            tv_delete.setText("已关注");
        } else {
            tv_delete.setText("+关注");
        }
        // Hides the button on the signed-in user's own row, so they are not offered to follow
        // themselves.
        if (jingXuanBean.getUserId().equals(MyApplication.newInstance().userId)) {
            tv_delete.setVisibility(View.GONE);
        } else {
            tv_delete.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherMainActivity.class);
                intent.putExtra("uid", jingXuanBean.getUserId());
                mContext.startActivity(intent);
            }
        });


        tv_delete.setOnClickListener(new View.OnClickListener() {
            // Guards against double taps, one guard per listener. While a request is in flight,
            // further taps return at once, and both callbacks clear the guard whether the request
            // succeeded or failed. Every bind creates a new listener, and with it a fresh flag.
            private boolean isClick = false;

            @Override
            public void onClick(View v) {
                if (isClick) {
                    return;
                }
                isClick = true;
                // The action is chosen from the label currently shown, not from the bean. A tap
                // after a successful follow therefore sends an unfollow even before the list
                // reloads. The callbacks change only the label, never the bean.
                if ("已关注".equals(tv_delete.getText())) {
                    //取消关注
                    Call<GsonSimpleBean> call = RetrofitUtils.getInstance().cancelAttr(
                            MyApplication.newInstance().userId, jingXuanBean.getUserId());
                    // Retrofit on Android delivers these callbacks on the main thread, so the
                    // label can be changed here directly.
                    call.enqueue(new Callback<GsonSimpleBean>() {
                        @Override
                        public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                            isClick = false;
                            // A reply counts as success only with a non-null body and reply code
                            // "0". Otherwise the label stays as it was and no event is posted.
                            if (response.body() != null && "0".equals(response.body().getReplyCode())) {
                                EventBus.getDefault().post("guanzhu");
                                tv_delete.setText("+关注");
                            }
                        }

                        @Override
                        public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                            isClick = false;
                        }
                    });
                } else {
                    //关注
                    Call<GsonSimpleBean> call = RetrofitUtils.getInstance().attr(
                            MyApplication.newInstance().userId, jingXuanBean.getUserId());
                    // Follows the same flow as unfollow: on success the label becomes the followed
                    // text and the event is posted, while a failure only releases the guard.
                    call.enqueue(new Callback<GsonSimpleBean>() {
                        @Override
                        public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                            isClick = false;
                            if (response.body() != null && "0".equals(response.body().getReplyCode())) {
                                tv_delete.setText("已关注");
                                EventBus.getDefault().post("guanzhu");
                            }
                        }

                        @Override
                        public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                            isClick = false;
                        }
                    });
                }
            }
        });
    }
}
