/*
 * Pages through a list of MusicListBean covers, with one full-size LargeImageView per page. Each
 * page view is created empty, added to the pager at once, and filled later when an asynchronous
 * download of the cover through RetrofitUtils finishes. The object handed back to the pager is the
 * view itself, which is why isViewFromObject compares by identity and destroyItem only removes
 * that view from the container.
 */
package com.melveren.cloudpiano.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.shizhefei.view.largeimage.LargeImageView;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.net.RetrofitUtils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QupuPageAdapter extends PagerAdapter {

    private List<MusicListBean> imageUrls = null;
    private AppCompatActivity activity;


    public QupuPageAdapter(List<MusicListBean> imageUrls, AppCompatActivity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than failing.
        return imageUrls==null?0:imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String url = imageUrls.get(position).getCover();
        // A new view is built on every instantiation and nothing is cached, so a page that was
        // destroyed and comes back downloads its cover again.
        final LargeImageView photoView = new LargeImageView(activity);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //加载网络图片
        RetrofitUtils.getInstance().downloadLatestFeature(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a successful response is decoded. A non-success code or a failed call
                // leaves the page blank, and decode errors are caught and printed.
                if (response.isSuccessful()) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        photoView.setImage(bitmap);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

        // The view is added before the download completes, so the pager can lay it out right away
        // and the bitmap appears when it arrives.
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
