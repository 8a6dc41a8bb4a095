/*
 * Shows another user's profile details. onCreate reads the uid argument, and onCreateView inflates
 * the layout, looks up the text views and requests that user's info. OnSuccess fills the views
 * when the callback delivers a GsonUserBean.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.RetrofitUtils;

import okhttp3.HttpUrl;

public class OtherInforFragment extends BaseFragment {

    private String uid;
    private UserInfoData userInfoData;


    private TextView tvSignature, tvSex, tvAge, tvCity, tvID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Requires arguments carrying uid; without them getArguments returns null and this throws.
        uid = arguments.getString("uid");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_info, container, false);
        initUI(view);

        getUserInfo();
        return view;
    }

    public void getUserInfo() {
        // The reply comes back through the shared callback policy to OnSuccess.
        RetrofitUtils.getInstance().getMyInfo(uid).enqueue(
                mcallpolicy.getCallbackInstance(this)

        );
    }
    @Override
    public void OnSuccess(HttpUrl httpUrl, Object o) {
        if (o instanceof GsonUserBean) {
            GsonUserBean gsonUserBean = (GsonUserBean) o;
            UserInfoData userInfoData = gsonUserBean.getResultData();

            tvSignature.setText(userInfoData.getNiceng());

            // Sex code 0 shows the man string; any other value shows woman.
            if (userInfoData.getSex().equals("0")) {
                tvSex.setText(R.string.man);
            } else {
                tvSex.setText(R.string.woman);
            }
            // The city is shown only when it is neither the literal text (null) nor the
            // city-selection prompt. With a usable province it reads province-city, otherwise the
            // city alone.
            if (!"(null)".equals(userInfoData.getCity()) && !"请选择你的所在城市".equals(userInfoData.getCity())) {

                if (!TextUtils.isEmpty(userInfoData.getProvince()) && !"(null)".equals(userInfoData.getProvince())) {
                    tvCity.setText(userInfoData.getProvince() + "-" + userInfoData.getCity());

                } else tvCity.setText(String.valueOf(userInfoData.getCity()));

            }
            // An empty age leaves the view's layout text in place.
            if (!TextUtils.isEmpty(userInfoData.getAge())) {
                tvAge.setText(String.valueOf(userInfoData.getAge()));
            }

        }
    }

    private void initUI(View view) {


        tvSignature = view.findViewById(R.id.tv_signature);
        tvSex = view.findViewById(R.id.tv_sex);
        tvAge = view.findViewById(R.id.tv_age);
        tvCity = view.findViewById(R.id.tv_city);
        tvID = view.findViewById(R.id.tv_id);
    }
}
