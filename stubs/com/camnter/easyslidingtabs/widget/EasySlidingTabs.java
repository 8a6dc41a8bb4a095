// A replacement of camnter's EasySlidingTabs (com.camnter.easyslidingtabs.widget.EasySlidingTabs): a horizontal
// strip of tab titles bound to a ViewPager. Titles come from the adapter (TabsTitleInterface.getTabTitle when the
// adapter has it, else getPageTitle); clicking a tab selects its page, and the current page's tab is selected.
package com.camnter.easyslidingtabs.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class EasySlidingTabs extends HorizontalScrollView {

    /** What a pager adapter offers for its tabs. */
    public interface TabsTitleInterface {
        SpannableString getTabTitle(int position);

        int getTabDrawableLeft(int position);

        int getTabDrawableTop(int position);

        int getTabDrawableRight(int position);

        int getTabDrawableBottom(int position);
    }

    protected final LinearLayout tabsContainer;
    private ViewPager pager;

    public EasySlidingTabs(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet reaches only HorizontalScrollView; the library's EasySlidingTabs reads its
     * own styling attributes from it.
     */
    public EasySlidingTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            if (adapter instanceof TabsTitleInterface) {
                TabsTitleInterface titles = (TabsTitleInterface) adapter;
                tab.setText(titles.getTabTitle(i));
                tab.setCompoundDrawablesWithIntrinsicBounds(titles.getTabDrawableLeft(i), titles.getTabDrawableTop(i),
                        titles.getTabDrawableRight(i), titles.getTabDrawableBottom(i));
            } else {
                tab.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, tabLayoutParams());
        }
        selectTab(pager.getCurrentItem());
    }

    protected LinearLayout.LayoutParams tabLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only the tabs' selected state changes here; the library's EasySlidingTabs also draws an
     * indicator line under the current tab.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        if (position < tabsContainer.getChildCount()) {
            smoothScrollTo(tabsContainer.getChildAt(position).getLeft(), 0);
        }
    }
}
