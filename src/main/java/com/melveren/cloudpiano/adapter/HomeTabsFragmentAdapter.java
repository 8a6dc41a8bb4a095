/*
 * Supplies a ViewPager with a fixed list of fragments and gives the matching titles to an
 * EasySlidingTabs strip, which asks for titles as SpannableString and for per-side tab drawables.
 * FragmentStatePagerAdapter keeps pages as saved state rather than as live instances, and
 * getItemPosition forces every page to be rebuilt on each data change.
 */
package com.melveren.cloudpiano.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;

import java.util.List;

public class HomeTabsFragmentAdapter extends FragmentStatePagerAdapter implements EasySlidingTabs.TabsTitleInterface {

    private List<Fragment> fragments;

    private String[] titles;

    public HomeTabsFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public SpannableString getTabTitle(int position) {
        CharSequence title = getPageTitle(position);
        if (!TextUtils.isEmpty(title)) {
            SpannableString spannableString = new SpannableString(title);
            return spannableString;
        } else {
            return new SpannableString("");
        }
    }

    @Override
    public int getTabDrawableLeft(int position) {
        return 0;
    }

    @Override
    public int getTabDrawableTop(int position) {
        return 0;
    }

    @Override
    public int getTabDrawableRight(int position) {
        return 0;
    }

    @Override
    public int getTabDrawableBottom(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, not the titles array, so there can be more
        // pages than titles.
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        if (fragments.get(i) != null) {
            return fragments.get(i);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        // Positions beyond the titles array get an empty title instead of an exception. For
        // example, three fragments with two titles leave the third tab blank.
        if (position < titles.length) {
            title = titles[position];
        }
        return title;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page when notifyDataSetChanged is
        // called, instead of keeping the existing fragments.
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException thrown by the base class here is caught and discarded, so it does
        // not propagate to the pager.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {

        }
    }


}
