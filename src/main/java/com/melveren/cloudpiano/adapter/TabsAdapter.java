/*
 * Keeps a TabHost and a ViewPager in step. The constructor registers this object as the tab-change
 * listener, the pager's adapter and a page-change listener. addTab appends a tab whose page
 * Fragment is built from a class and arguments. Selecting a tab moves the pager and posts the tab
 * id on the default EventBus. Swiping the pager selects the matching tab, which in turn fires
 * onTabChanged. Tabs and pages share indices in mTabs order.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * TabHost 与 ViewPager 联动：点标签翻页，翻页选中标签；
 * 选中的标签 tag（"tag1".."tag4"）通过 EventBus 发出，宿主 onEvent(String) 据此切换标题等。
 */
public class TabsAdapter extends FragmentPagerAdapter
        implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    private final Context mContext;
    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    /**
     * Index i here matches tab i in the TabHost, because addTab appends to both.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<>();

    static final class TabInfo {
        private final Class<?> clss;
        private final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * TabHost 需要的标签内容：内容由 ViewPager 显示，这里只给一个空 View
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            // A zero-size empty View, since the visible page content comes from the ViewPager.
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mTabHost = tabHost;
        mViewPager = pager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.addOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new DummyTabFactory(mContext));
        mTabs.add(new TabInfo(clss, args));
        // The pager learns of the new page before the TabHost adds the tab. Adding the first tab
        // selects it and fires onTabChanged, which moves the pager to that index.
        notifyDataSetChanged();
        mTabHost.addTab(tabSpec);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // Builds a new Fragment; FragmentPagerAdapter calls getItem only when no fragment for that
        // position is already held by the FragmentManager.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Picks the page by the TabHost's current index; tabId itself is only forwarded on the
        // bus.
        mViewPager.setCurrentItem(mTabHost.getCurrentTab());
        // Delivered to every subscriber of the default bus that accepts a String, not only the
        // host.
        EventBus.getDefault().post(tabId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This check ends the loop. setCurrentTab fires onTabChanged, which sets the pager item
        // again, and once the indices match nothing is re-fired.
        if (mTabHost.getCurrentTab() != position) {
            mTabHost.setCurrentTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
