/*
 * Shows one user's following and follower lists on two swipeable tabs. The user comes from the id
 * extra, falling back to the signed-in uid, and is kept in uId. The tag extra picks the title
 * prefix, and the position extra picks the first tab shown.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.TabsFragmentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.fragment.FanseFragment;
import com.melveren.cloudpiano.fragment.GuanzhuFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注 / 粉丝列表
 * extras: id 查看的用户（不传为自己），tag 为1时是别人的主页打开的，position 为1时先显示粉丝
 */
public class GuanZhuActivity extends BaseActivity {

    /**
     * 被查看的用户id，两个列表按它请求
     */
    public String uId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzhu);

        uId = getIntent().getStringExtra("id");
        // A missing id and an empty id both mean the current user.
        if (TextUtils.isEmpty(uId)) {
            uId = application.getUid();
        }
        String who = getIntent().getIntExtra("tag", 0) == 1 ? "TA的" : "我的";
        ((TextView) findViewById(R.id.toolbar_title)).setText(who + "关注/粉丝");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Order matters: index 0 is the following tab and 1 the follower tab, matching the titles
        // and the position extra.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GuanzhuFragment());
        fragments.add(new FanseFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guanzhu);
        viewPager.setAdapter(new TabsFragmentAdapter(getSupportFragmentManager(), new String[]{"关注", "粉丝"}, fragments));
        // Any value other than 0 or 1 goes straight to setCurrentItem, which clamps it to the page
        // range.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        ((EasySlidingTabs) findViewById(R.id.easy_sliding_tabs)).setViewPager(viewPager);
    }
}
