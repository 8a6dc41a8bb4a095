/*
 * Password login screen. The phone field starts with the user name stored in the application
 * object. The login button checks both fields, then posts the phone and an md5 of password plus
 * phone. Two calls then chain through OnSuccess. A GsonLoginBean result stores the login info and
 * requests the user's own profile by uid. A GsonUserBean result stores that profile with the phone
 * as user name, posts MAIN_UI_PIANO_ED on EventBus and closes the screen. The toolbar's right
 * button switches to code login.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.ResetPassword;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonLoginBean;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.UtilsTool;

import de.greenrobot.event.EventBus;

import okhttp3.HttpUrl;

/**
 * 账号密码登录（验证码登录页右上角进入）
 */
public class LoginActivity extends BaseActivity {
    private EditText etLoginPhone;
    private EditText etLoginPassword;
    /**
     * Set from the field when login is pressed and read later in OnSuccess, so the saved profile
     * gets the phone that was submitted even if the field changes in the meantime.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.password_loading);
        ((TextView) findViewById(R.id.toolbar_right)).setText(R.string.code_loading);
        etLoginPhone = findViewById(R.id.et_login_phone);
        etLoginPassword = findViewById(R.id.et_login_password);
        // Pre-fills the phone field from the application's stored user name.
        etLoginPhone.setText(application.getUserName());
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.toolbar_right).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Opens code login and closes this screen, so pressing back does not return here.
                startActivity(new Intent(mContext, CodeLoginActivity.class));
                finish();
                break;
            case R.id.tv_forget:
                openActivity(ResetPassword.class);
                break;
            case R.id.btn_login:
                // Both values are trimmed, so input of only spaces counts as empty.
                phone = etLoginPhone.getText().toString().trim();
                String password = etLoginPassword.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, getString(R.string.login_tip_phone));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(mContext, getString(R.string.login_tip_password));
                    return;
                }
                // 密码与重置密码时一样以 md5(密码+手机号) 提交
                RetrofitUtils.getInstance().postLogin(phone, UtilsTool.md5(password + phone))
                        .enqueue(mcallpolicy.getCallbackInstance(this));
                break;
        }
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);
        if (result instanceof GsonLoginBean) {
            // Login info is stored first because the uid for getMyInfo is read back from
            // application on the next line.
            application.setUserLoginInfo(((GsonLoginBean) result).getResultData());
            RetrofitUtils.getInstance().getMyInfo(application.getUid())
                    .enqueue(mcallpolicy.getCallbackInstance(this));
        } else if (result instanceof GsonUserBean) {
            UserInfoData data = ((GsonUserBean) result).getResultData();
            // The profile's user name is overwritten with the phone used to log in.
            data.setUserName(phone);
            application.setUserInfo(data);
            // EventBus subscribers are notified with this constant before the screen closes.
            EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
            finish();
        }
    }
}
