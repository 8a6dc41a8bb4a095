/*
 * Hosts a two-tab pager of works lists. onCreate builds one WorksFragment per tab title and hands
 * the titles and fragments together to TabsFragmentAdapter. It binds the sliding tab strip to the
 * pager only after the adapter is set.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;
import com.melveren.cloudpiano.adapter.TabsFragmentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.fragment.WorksFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品：已上传的作品、本地保存的作品两页（WorksFragment，参数 title）
 * extras: id 用户id
 */
public class UserWorksActiivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_works);
        // The toolbar title depends on whose works these are. No "id" extra, or an id equal to the
        // signed-in uid, shows the own-works title; any other id shows the other-user title.
        String id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.toolbar_title)).setText(
                id == null || id.equals(application.getUid()) ? R.string.mine_works : R.string.other_work);
        findViewById(R.id.ll_back).setOnClickListener(this);

        String[] titles = {getString(R.string.user_work_son_title_one), getString(R.string.user_work_son_title_two)};
        List<Fragment> fragments = new ArrayList<>();
        // Each fragment receives only its tab title as an argument, and titles and fragments share
        // the same index order.
        for (String title : titles) {
            WorksFragment fragment = new WorksFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_works);
        viewPager.setAdapter(new TabsFragmentAdapter(getSupportFragmentManager(), titles, fragments));
        ((EasySlidingTabs) findViewById(R.id.easy_sliding_tabs)).setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
