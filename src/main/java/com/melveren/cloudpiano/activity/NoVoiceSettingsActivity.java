/*
 * Hosts two settings pages in one container and switches between them with two tabs. On first
 * creation both fragments are added under fixed tags, with the effect page hidden. After
 * recreation they are looked up by those tags instead, and the selected tab is worked out from
 * whether the effect page is hidden. Tab clicks show one fragment, hide the other and restyle the
 * tabs. The toolbar's right button is visible only on the location page and passes its click to
 * that fragment.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.fragment.SoundEffectFragment;
import com.melveren.cloudpiano.fragment.SoundLocationFragment;

/**
 * 静音设置 (我的钢琴 rl_quiet_set): 两页, "静音" 承载 SoundLocationFragment (静音开关与静音/取消静音角度,
 * 右上角恢复默认角度), "音效" 承载 SoundEffectFragment (音量、音色、混响等, 其设置存于 settings_novoice)。
 * 两页同时存在, 各自的静音开关经 EVENT_MUTE_STATE_CHANGE 同步。
 */
public class NoVoiceSettingsActivity extends BaseActivity {
    private static final String TAG_LOCATION = "sound_location";
    private static final String TAG_EFFECT = "sound_effect";
    private SoundLocationFragment soundLocation;
    private SoundEffectFragment soundEffect;
    private TextView tabLocation;
    private TextView tabEffect;
    private TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_voice_settings);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.quiet_set);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tabLocation = (TextView) findViewById(R.id.tv_tab_location);
        tabEffect = (TextView) findViewById(R.id.tv_tab_effect);
        findViewById(R.id.ll_back).setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tabLocation.setOnClickListener(this);
        tabEffect.setOnClickListener(this);
        // When savedInstanceState is non-null, the FragmentManager has already restored both
        // fragments. Adding them again would stack duplicates in the container, so they are found
        // by tag instead.
        if (savedInstanceState == null) {
            soundLocation = new SoundLocationFragment();
            soundEffect = new SoundEffectFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_contener, soundLocation, TAG_LOCATION)
                    .add(R.id.fl_contener, soundEffect, TAG_EFFECT)
                    .hide(soundEffect)
                    .commit();
        } else {
            soundLocation = (SoundLocationFragment) getSupportFragmentManager().findFragmentByTag(TAG_LOCATION);
            soundEffect = (SoundEffectFragment) getSupportFragmentManager().findFragmentByTag(TAG_EFFECT);
        }
        // The selected tab follows the effect page's real visibility, so a recreated screen
        // reopens on the same tab. If the effect fragment is not found, the location tab is
        // selected.
        selectTab(soundEffect != null && !soundEffect.isHidden());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_tab_location:
                // Show and hide keep both fragments alive, so each page keeps its state across tab
                // switches.
                show(soundLocation, soundEffect);
                selectTab(false);
                break;
            case R.id.tv_tab_effect:
                show(soundEffect, soundLocation);
                selectTab(true);
                break;
            case R.id.tv_right:
                // 静音角度恢复默认
                soundLocation.onClick();
                break;
        }
    }

    private void show(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
    }

    private void selectTab(boolean effect) {
        tabEffect.setSelected(effect);
        tabLocation.setSelected(!effect);
        // The selected tab is drawn red and the other black. With effect=true the effect tab is
        // red and the location tab black; with false it is the other way round.
        tabEffect.setTextColor(getResources().getColor(effect ? R.color.tab_color_red : R.color.black_text));
        tabLocation.setTextColor(getResources().getColor(effect ? R.color.black_text : R.color.tab_color_red));
        tvRight.setVisibility(effect ? View.GONE : View.VISIBLE);
    }
}
