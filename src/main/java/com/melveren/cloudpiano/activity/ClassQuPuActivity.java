/*
 * Shows a score image for the MusicListBean passed in the intent under "data", and lets
 * non-students delete it. onCreate hands off to a timing proxy that calls onCreateOriginal. That
 * method binds the views, hides the delete action for students, shows a progress dialog and
 * enqueues a download of the bean's cover URL. DownloadCallback then puts the result into ivQupu.
 * Confirming the delete dialog posts the bean to EventBus subscribers and closes the screen.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shizhefei.view.largeimage.LargeImageView;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ClassQuPuActivity extends BaseActivity {

    @BindView(R.id.iv_qupu)
    LargeImageView ivQupu;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    private MusicListBean music;

    /**
     * Package-private so the timing proxy can call it; super.onCreate is called here because
     * onCreate itself only delegates.
     */
    final void onCreateOriginal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_qupu);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.music_pu);
        if(application.isStudent()){
            tvRight.setVisibility(View.GONE);
        }
        // The label is set even when the view is hidden for students.
        tvRight.setText(R.string.delete);
        // The intent must carry the bean under "data"; getCover is called on it below with no null
        // check.
        music = (MusicListBean) getIntent().getSerializableExtra("data");

        showProgressDialog();
        Call<ResponseBody> call = RetrofitUtils.getInstance().downloadLatestFeature(music.getCover());
        call.enqueue(new DownloadCallback(ClassQuPuActivity.this));

        ivQupu.setEnabled(true);
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_right)
    public void onTvRightClicked() {
        DialogUtils utils = new DialogUtils(mContext);
        utils.showDialog(mContext, "是否删该曲谱");
        utils.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                // The bean itself is the event, so subscribers receive the same MusicListBean that
                // was opened.
                EventBus.getDefault().post(music);
                finish();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No super call here; the proxy reaches super.onCreate through onCreateOriginal.
        ClassQuPuActivityTiming.onCreateProxy(this, savedInstanceState);
    }
}
