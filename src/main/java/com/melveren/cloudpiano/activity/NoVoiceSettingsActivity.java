package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.fragment.SoundLocationFragment;

/**
 * 静音设置 (我的钢琴 rl_quiet_set): 承载 SoundLocationFragment (静音开关与静音/取消静音角度)。
 */
public class NoVoiceSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_voice_settings);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.quiet_set);
        findViewById(R.id.ll_back).setOnClickListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_contener, new SoundLocationFragment())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
