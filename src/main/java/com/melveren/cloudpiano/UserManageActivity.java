/*
 * Settings page whose only action besides going back is logging out, which resets the session
 * state held in the application object and clears stored preferences before closing.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.almevel.framework.utils.SharedPreferencesUtils;

/**
 * 设置 / 账号管理：退出登录
 */
public class UserManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manage);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.mine_set);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_logout:
                //退出登录（与 ResetPassword 修改密码后相同）
                application.setLogin(false);
                // The user info is replaced with a new, empty UserInfoData rather than kept, and
                // SharedPreferencesUtils.clean() then wipes the stored preference values, so the
                // previous account's profile is not left in the application object.
                application.setUserInfo(new UserInfoData());
                application.setHasTeacher(false);
                SharedPreferencesUtils.clean();
                finish();
                break;
        }
    }
}
