/*
 * Pages through a caller-supplied list of Fragments in a ViewPager, with titles taken from a
 * parallel array.
 */
package com.melveren.cloudpiano.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标题 + Fragment 的 ViewPager 适配器
 */
public class TabsFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private String[] titles;

    public TabsFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 每个 Fragment 一个 id：重新设置适配器时用新的 Fragment，而不是 FragmentManager 里同位置的旧 Fragment
     */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds the fragment's tag from this id, so a different instance at
        // the same position is looked up under a different tag.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of titles get an empty title, so the array may be shorter than
        // the fragment list.
        return position < titles.length ? titles[position] : "";
    }
}
