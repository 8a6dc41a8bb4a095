/*
 * Shows one image full screen in a LargeImageView. onCreate inflates the layout, sets the toolbar
 * title, wires the back button to onClick, reads the image URL from the intent extra named by
 * getImageExtra, and passes it to showImage. showImage loads the bitmap through the shared
 * ImageLoader, then either displays it or shows a failure toast.
 */
package com.melveren.cloudpiano.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.shizhefei.view.largeimage.LargeImageView;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.utils.ToastUtil;

/**
 * 全屏查看曲谱图（课后作业的作业曲谱 zy_img）
 * extras: jobCover 曲谱图地址
 */
public class ShowQuPuActivity extends BaseActivity {

    private LargeImageView ivQupu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qupu);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.music_pu);
        findViewById(R.id.ll_back).setOnClickListener(this);
        ivQupu = (LargeImageView) findViewById(R.id.iv_qupu);
        // ivQupu must be assigned before showImage runs, because the load callbacks write into it.
        showImage(getIntent().getStringExtra(getImageExtra()));
    }

    /**
     * 放曲谱图地址的 extra 名
     */
    protected String getImageExtra() {
        // Subclasses can override this to read the URL from a different extra key; onCreate calls
        // it once.
        return "jobCover";
    }

    private void showImage(String url) {
        // A null or empty URL ends here with the failure toast and without opening the progress
        // dialog, so nothing is left to dismiss.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(mContext, getString(R.string.get_pu_fail));
            return;
        }
        // The dialog is closed in both the success callback and the failure callback below.
        showProgressDialog();
        // loadImage fetches without a target view, so onLoadingComplete puts the bitmap into the
        // LargeImageView by hand.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                stopProgressDialog();
                ivQupu.setImage(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                stopProgressDialog();
                ToastUtil.showToast(mContext, getString(R.string.get_pu_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // In the code here, only ll_back has this activity as its click listener; any other id
        // falls through with no effect.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
