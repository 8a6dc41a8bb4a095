/*
 * Screen that hosts one NewsFragment created with a null type, so the fragment requests live rooms
 * without a category filter; the back button closes it.
 */
package com.melveren.cloudpiano.Live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.Live.fragment.NewsFragment;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;

/**
 * 直播列表：所有分类正在直播的房间
 */
public class LiveBroadcastListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.live_list);
        findViewById(R.id.ll_back).setOnClickListener(this);
        // replace removes any fragment the container already holds, such as one restored after
        // recreation, before adding the new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_contener, NewsFragment.newInstance(null))
                .commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
