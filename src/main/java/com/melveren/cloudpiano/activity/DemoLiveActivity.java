/*
 * Shows a live-streaming demo screen: a toolbar with a right icon, three buttons that open
 * live-related activities, and a NewsFragment placed in the fl_contener frame. onCreate hands off
 * to the timing proxy, and the proxy calls onCreate$original to inflate the layout, bind views and
 * run initView. Tapping the right icon calls getLiveVerify, which asks the server about the
 * current uid. From the returned status it opens OpenLiveBroActivity, opens ToExamineActivity or
 * shows the message as a toast. The back view finishes the activity.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.Live.LiveBroadcastListActivity;
import com.melveren.cloudpiano.Live.OpenLiveBroActivity;
import com.melveren.cloudpiano.Live.SWCameraStreamingActivity;
import com.melveren.cloudpiano.Live.ToExamineActivity;
import com.melveren.cloudpiano.Live.fragment.NewsFragment;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DemoLiveActivity extends BaseActivity {

    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;

    /**
     * The real setup runs here. ButterKnife.bind must follow setContentView or its required
     * lookups throw, and initView comes last because it uses the bound ivRight and toolbarTitle.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demolive);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivRight.setImageResource(R.mipmap.lookpu);
        toolbarTitle.setText(R.string.direct);
        // The fragment that gets placed is the one newInstance returns, built with the argument
        // "1".
        NewsFragment newsFragment = new NewsFragment().newInstance("1");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes any fragment already in fl_contener before adding this one.
        ft.replace(R.id.fl_contener, newsFragment);
        // commit only schedules the transaction, so the fragment is not yet attached when initView
        // returns.
        ft.commit();
    }

    /**
     * 获取直播权益和直播资格审核
     */
    private void getLiveVerify() {
        RetrofitUtils.getInstance().getLiveVerify(application.getUid()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // body() is null for a non-successful response, so that case ends in the catch
                    // block with nothing shown to the user; a missing status, message or code key
                    // also lands there through a JSONException.
                    String string = response.body().string();
                    JSONObject jsonObject = new JSONObject(string);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    jsonObject.getString("code");

                    //有直播权益和直播资格审核通过
                    if ("1".equals(status)) {
                        openActivity(OpenLiveBroActivity.class);//开启直播
                    } else if ("-1".equals(status)) {///审核中未审核
                        openActivity(ToExamineActivity.class);
                    } else {//提示失败原因
                        ToastUtil.showToast(mContext, message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @OnClick(R.id.btn_1)
    public void onBtn1Clicked() {
        openActivity(LiveBroadcastListActivity.class);
    }

    @OnClick(R.id.btn_2)
    public void onBtn2Clicked() {
        openActivity(OpenLiveBroActivity.class);
    }

    @OnClick(R.id.btn_3)
    public void onBtn3Clicked() {
        openActivity(SWCameraStreamingActivity.class);
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    @OnClick(R.id.iv_right)
    public void onIvRightClicked() {
        // Each tap that passes the binding's debounce starts a new request.
        getLiveVerify();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Routes through the timing proxy, which calls onCreate$original, so changes to setup
        // belong in onCreate$original.
        DemoLiveActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

}
