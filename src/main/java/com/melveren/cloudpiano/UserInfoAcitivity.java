/*
 * Shows the signed-in user's profile for editing and saves it. onCreate fills the nickname, the
 * sex radio buttons and the age, city and signature fields from the serializable "Info" extra. The
 * save button sends the edited fields as a JSON body through chgUserInfo. When the reply arrives
 * as a GsonSimpleBean, OnSuccess shows a toast, posts an UPDATE_USERINFO bus event and closes the
 * page.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 个人资料：查看并修改性别、年龄、城市、签名（chgUserInfo）
 * extras: Info 当前用户信息（UserInfoData）
 */
public class UserInfoAcitivity extends BaseActivity {

    private RadioButton rbMan, rbWoman;
    private EditText etAge, etCity, etSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.user_info);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        rbMan = (RadioButton) findViewById(R.id.rb_man);
        rbWoman = (RadioButton) findViewById(R.id.rb_woman);
        etAge = (EditText) findViewById(R.id.et_age);
        etCity = (EditText) findViewById(R.id.et_city);
        etSignature = (EditText) findViewById(R.id.et_signature);

        // Without the extra, every field stays blank and both radio buttons stay unchecked. Sex
        // "0" checks the man button and "1" checks the woman button; any other value checks
        // neither.
        UserInfoData info = (UserInfoData) getIntent().getSerializableExtra("Info");
        if (info != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(info.getNiceng());
            rbMan.setChecked("0".equals(info.getSex()));
            rbWoman.setChecked("1".equals(info.getSex()));
            etAge.setText(info.getAge());
            etCity.setText(info.getCity());
            etSignature.setText(info.getSignature());
        }
    }

    /**
     * Nothing is sent when offline. Sex is put only if one button is checked, so with neither
     * checked the key is absent from the body. Text fields are trimmed, so " 25 " goes out as "25"
     * and a blank field goes out as an empty string.
     */
    private void save() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        if (rbMan.isChecked()) {
            map.put("sex", "0");
        } else if (rbWoman.isChecked()) {
            map.put("sex", "1");
        }
        map.put("age", etAge.getText().toString().trim());
        map.put("city", etCity.getText().toString().trim());
        map.put("signature", etSignature.getText().toString().trim());
        showProgressDialog();
        RetrofitUtils.getInstance().chgUserInfo(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        if (data instanceof GsonSimpleBean) {
            ToastUtil.showToast(mContext, getString(R.string.save_successful));
            // The update event is posted before finishing, so subscribers elsewhere can refresh
            // their copy of the profile.
            EventBus.getDefault().post(new BusEvent("UPDATE_USERINFO", ""));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }
}
