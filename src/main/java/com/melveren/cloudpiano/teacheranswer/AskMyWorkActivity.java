/*
 * Shows a two-tab picker built from a TabHost and a ViewPager linked through TabsAdapter, with
 * MyWorkFragment on the first tab and MusicClubFragment on the second. Each tab indicator is a
 * CheckBox inflated by getTabView and appended to checkBoxList in creation order. onEvent turns
 * the tab tags tag1 and tag2 into indexes 0 and 1, and setCheckBox then ticks only that box.
 * onCreate goes through the timing proxy, which calls onCreate$original.
 */
package com.melveren.cloudpiano.teacheranswer;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;

import androidx.viewpager.widget.ViewPager;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.TabsAdapter;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.fragment.MusicClubFragment;
import com.melveren.cloudpiano.fragment.MyWorkFragment;
import com.melveren.cloudpiano.utils.AbViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AskMyWorkActivity extends ToolBarActivity {

	private static final String TAG_1 = "tag1";
	private static final String TAG_2 = "tag2";
	/** 页签标题 */
	private static final int[] TITLE_RES = { R.string.entries, R.string.music_hub_work };
	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;

	final void onCreate$original(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_my_work);
		setTopBar(getString(R.string.chose_need_comm_work));
		initViews();
		initEvents();
	}

	private void initViews() {
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() is required before tabs are added to a TabHost that was found by id.
		mTabHost.setup();
		mTabHost.getTabWidget().setDividerDrawable(null);
		mViewPager = (ViewPager) findViewById(R.id.main_view_pager);
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		// The order of these calls fixes the indexes: getTabView(0) and getTabView(1) append
		// checkboxes 0 and 1, matching TITLE_RES and the tag-to-index mapping in onEvent.
		mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_1).setIndicator(getTabView(0)), MyWorkFragment.class, null);
		mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_2).setIndicator(getTabView(1)), MusicClubFragment.class, null);


	}

	private void initEvents() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onEvent(String eventMessage) {
		// The match ignores case, and any other message leaves the boxes unchanged.
		if (TAG_1.equalsIgnoreCase(eventMessage)) {
			setCheckBox(0);
		} else if (TAG_2.equalsIgnoreCase(eventMessage)) {
			setCheckBox(1);
		}
	}

	List<CheckBox> checkBoxList = new ArrayList<>();

	private View getTabView(int i) {
		View view = View.inflate(this, R.layout.tab_item, null);
		CheckBox cbContent = (CheckBox) view.findViewById(R.id.tab_content);
		cbContent.setText(TITLE_RES[i]);
		checkBoxList.add(cbContent);
		AbViewUtil.scale(this, 46f);
		AbViewUtil.scale(this, 44f);
		return view;
	}


	public void setCheckBox(int i) {
		// Unchecks every other box, so at most one stays checked; an index outside 0 to size-1
		// clears them all.
		for (int j = 0; j < checkBoxList.size(); j++) {
			CheckBox tab1_cb = checkBoxList.get(j);
			if (i == j) {
				tab1_cb.setChecked(true);
			} else {
				tab1_cb.setChecked(false);
			}
		}

	}

	// 经计时代理调用 onCreate$original
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AskMyWorkActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
	}
}
