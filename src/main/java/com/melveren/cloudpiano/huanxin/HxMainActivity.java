package com.melveren.cloudpiano.huanxin;

import android.os.Bundle;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.melveren.cloudpiano.R;

/**
 * 环信登录后的首页：当前登录的账号和设置 (SettingsFragment，退出登录)
 */
public class HxMainActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_main);
        ((TextView) findViewById(R.id.tv_hx_user)).setText(EMClient.getInstance().getCurrentUser());
        // Only on a fresh start. After recreation the fragment manager restores SettingsFragment
        // itself, and replacing it again would throw away the restored fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_contener, new SettingsFragment())
                    .commit();
        }
    }
}
