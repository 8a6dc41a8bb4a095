/*
 * Shows music selections in recycler rows: name, author, cover, and a heart drawn red when
 * iscollect is "1". One button opens QupuMusicHomeActivity with the "musicId" extra. Tapping the
 * heart sends addSongLike for a logged-in user, or opens CodeLoginActivity otherwise. On replyCode
 * "0" it turns the heart red, sets the bean's flag and calls adapterCallback.collect().
 * setAdapterCallback must therefore be called before any collect can succeed.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.QupuMusicHomeActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.AdapterCallback;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassicMusicAdapter extends CommonRecyclerAdapter<SelectionData> {
    private Context mContext;
    /**
     * Told through collect() after each successful add, so the owning screen can react.
     */
    private AdapterCallback adapterCallback;
    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    public ClassicMusicAdapter(Context context, List<SelectionData> data, int layoutId){
        super(context,data,layoutId);
        mContext=context;
    }
    @Override
    public void convert(ViewHolder holder, final SelectionData bean) {
        holder.setText(R.id.item_song_name,bean.getWorksName());
        holder.setText(R.id.tv_author,bean.getAuthorName());
        final ImageView iv_collect= (ImageView) holder.getView(R.id.item_delete);
        // Comparing from the "1" literal means a null flag simply draws the plain heart.
        if ("1".equals(bean.getIscollect()))
            iv_collect.setImageResource(R.drawable.collect_red);
        else iv_collect.setImageResource(R.drawable.collect);
        holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(bean.getCoverMax()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url,imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.getView(R.id.iv_chupu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, QupuMusicHomeActivity.class);
                intent.putExtra("musicId",bean.getId());
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen and no request is made.
                if (!MyApplication.newInstance().isLogin()){
                    Intent intent=new Intent(mContext, CodeLoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                // The request carries userId, bizId (the selection's id) and bizType 1, turned
                // into a JSON body by RetrofitUtils.getJsonRequestBody.
                Map<String,Object> map=new HashMap<>();
                map.put("userId",MyApplication.newInstance().getUid());
                map.put("bizId",bean.getId());
                map.put("bizType",1);
                RetrofitUtils.getInstance().addSongLike(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<GsonSimpleBean>() {
                    @Override
                    public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                        // Non-2xx responses fall through, and onFailure does nothing, so the heart
                        // and bean stay as they were.
                        if (response.isSuccessful()){
                            GsonSimpleBean gsonSimpleBean=response.body();
                            if ("0".equals(gsonSimpleBean.getReplyCode())){
                                ToastUtil.showToast(mContext,mContext.getString(R.string.add_success));
                                iv_collect.setImageResource(R.drawable.collect_red);
                                // The bean is updated along with the view so a later rebind also
                                // draws the red heart.
                                bean.setIscollect("1");
                                adapterCallback.collect();
                            }else {
                                // A nonzero reply code shows the server's message instead.
                                ToastUtil.showToast(mContext,gsonSimpleBean.getReplyMsg());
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
}
