/*
 * Shows a two-wheel picker dialog over a list of DicListBean entries. The left wheel lists each
 * entry's type name, and the right wheel lists the competition groups of the entry currently
 * chosen on the left. A change on the left wheel rebuilds the right wheel's adapter and resets it
 * to its first item. The fields dicListBean and competitionGroup always mirror the two wheels'
 * current items, and the confirm button hands them to the registered OnAddressCListener before
 * closing. onCreate requires datas to be non-empty and every entry's group list to have at least
 * one element, because it and the listeners read index 0 directly.
 */
package com.melveren.cloudpiano.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.CompetitionGroupList;
import com.melveren.cloudpiano.bean.DicListBean;
import com.melveren.cloudpiano.widget.adapters.AbstractWheelTextAdapter;
import com.melveren.cloudpiano.widget.views.OnWheelChangedListener;
import com.melveren.cloudpiano.widget.views.OnWheelScrollListener;
import com.melveren.cloudpiano.widget.views.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeGroupDialog extends Dialog implements View.OnClickListener {
	
	private Context context;
	private WheelView groupWheel , childWheel;
	private View lyChangeAddress ,lyChangeAddressChild ;
	private TextView btnSure, btnCancel;

	
	private GroupAdapter groupAdapter ;
	private ChildAdapter  childAdapter ;

	
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private ArrayList<String> groups = new ArrayList<String>();
	private ArrayList<String> childs = new ArrayList<String>();


	List<DicListBean> datas;
	/**
	 * Passed as the maxsize and minsize arguments to every adapter created here; setTextviewSize
	 * uses its own fixed sizes of 20 and 16.
	 */
	private int maxsize = 24;
	private int minsize = 18;

	/**
	 * Together with dicListBean, this holds the current selection that the confirm button reports;
	 * both are first set in onCreate and then updated by the wheel listeners.
	 */
	CompetitionGroupList competitionGroup;
	DicListBean dicListBean;
	/**
	 * The group list of the selected entry, kept so the child wheel's index can be mapped straight
	 * back to a CompetitionGroupList object.
	 */
	ArrayList<CompetitionGroupList> competitionGroupLists;

	public ChangeGroupDialog(Context context,List<DicListBean> data) {
        super(context, R.style.ShareDialog);
        this.context = context;
        // The list is kept by reference, so both adapters see any later change to it.
        this.datas = data;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_group);
		
		groupWheel = (WheelView) findViewById(R.id.groupWheel);
		childWheel =(WheelView) findViewById(R.id.childWheel);
		lyChangeAddress = findViewById(R.id.ly_myinfo_changeaddress);
		lyChangeAddressChild = findViewById(R.id.ly_myinfo_changeaddress_child);
		btnSure = (TextView) findViewById(R.id.btn_myinfo_sure);
		btnCancel = (TextView) findViewById(R.id.btn_myinfo_cancel);
		
		lyChangeAddress.setOnClickListener(this);
		lyChangeAddressChild.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		groupAdapter = new GroupAdapter(context,0,maxsize,minsize);
		groupWheel.setVisibleItems(5);
		groupWheel.setViewAdapter(groupAdapter);
		groupWheel.setCurrentItem(0);

        // Seeds the selection to match both wheels at index 0; this throws if datas or its first
        // group list is empty.
        dicListBean = datas.get(0);
        childAdapter = new ChildAdapter(context,datas.get(0).getCompetitionGroupList(), 0,maxsize,minsize);
		childWheel.setVisibleItems(5);
		childWheel.setViewAdapter(childAdapter);
		childWheel.setCurrentItem(0);

        competitionGroupLists = datas.get(0).getCompetitionGroupList();
		competitionGroup = competitionGroupLists.get(0);

		groupWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String)groupAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, groupAdapter);

                // A fresh ChildAdapter replaces the old one instead of being updated, so the child
                // wheel always shows exactly the newly selected entry's groups, starting at item
                // 0.
                childAdapter = new ChildAdapter(context,datas.get(wheel.getCurrentItem()).getCompetitionGroupList(), 0,maxsize,minsize);
				childWheel.setVisibleItems(5);
				childWheel.setViewAdapter(childAdapter);
				childWheel.setCurrentItem(0);

                dicListBean = datas.get(wheel.getCurrentItem());

				competitionGroupLists = datas.get(wheel.getCurrentItem()).getCompetitionGroupList();

				// Reset to the first group because the child wheel was just set to item 0; without
				// this the reported group could belong to the previous entry.
				competitionGroup = competitionGroupLists.get(0);
				
			}
		});

		// Repeats the same refresh once scrolling stops, keyed on the wheel's resting item, so the
		// text sizes and child list match where the wheel finally settles.
		groupWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) groupAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, groupAdapter);

				childAdapter = new ChildAdapter(context,datas.get(wheel.getCurrentItem()).getCompetitionGroupList(), 0,maxsize,minsize);
				childWheel.setVisibleItems(5);
				childWheel.setViewAdapter(childAdapter);
				childWheel.setCurrentItem(0);

                dicListBean = datas.get(wheel.getCurrentItem());

				competitionGroupLists = datas.get(wheel.getCurrentItem()).getCompetitionGroupList();

				competitionGroup = competitionGroupLists.get(0);

			}
		});

		childWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String)childAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, childAdapter);

				// competitionGroupLists is the same list the current childAdapter was built from,
				// so the wheel index is also a valid list index.
				competitionGroup = competitionGroupLists.get(wheel.getCurrentItem());

			}
		});

		childWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) childAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, childAdapter);

				competitionGroup = competitionGroupLists.get(wheel.getCurrentItem());


			}
		});
	}


	/**
	 * 设置字体大小
	 * @param curriteItemText
	 * @param adapter
	 */
	public  void setTextviewSize(String curriteItemText, AbstractWheelTextAdapter adapter){
		// getTestViews supplies the adapter's item views. Each view is sized by comparing its text
		// with the chosen text, for example chosen "B" with views "A","B","C" gives 16, 20, 16.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for(int i=0;i<size;i++){
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			// The match is by text rather than by position, so if two items share the same text,
			// both are enlarged.
			if(curriteItemText.equals(currentText)){
				textvew.setTextSize(20);
			}else{
				textvew.setTextSize(16);
			}
		}
	}

	
	/**
	 * Reads datas directly, so its item count and labels always follow the dialog's list.
	 */
	private class GroupAdapter extends AbstractWheelTextAdapter {

		protected GroupAdapter(Context context, int current, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0, current, maxsize, minsize);
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return datas.size();
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return datas.get(index).getTypeName();
		}
	}
	
	/**
	 * Holds one entry's group list; the dialog builds a new instance whenever the left wheel's
	 * selection changes.
	 */
	private class ChildAdapter extends AbstractWheelTextAdapter {
		
		ArrayList<CompetitionGroupList> list;
		protected ChildAdapter(Context context ,ArrayList<CompetitionGroupList> arrayList, int current, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0, current, maxsize, minsize);
			this.list = arrayList;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index).getGroupName();
		}
	}
	
	
	/**
	 * If no listener is set, the confirm button only closes the dialog.
	 */
	public void setAddresskListener(OnAddressCListener onAddressCListener) {
		this.onAddressCListener = onAddressCListener;
	}

	@Override
	public void onClick(View v) {
		// Confirm reports the selection and closes the dialog. Cancel and lyChangeAddress fall
		// through to dismiss, while lyChangeAddressChild returns early and leaves the dialog open.
		if (v == btnSure) {
			if (onAddressCListener != null) {
				onAddressCListener.onClick(dicListBean ,competitionGroup);
			}
		} else if (v == btnCancel) {

		} else if (v == lyChangeAddressChild) {
			return;
		}
		dismiss();
	}

	public interface OnAddressCListener {
		public void onClick(DicListBean provinceBean ,CompetitionGroupList competitionGroup);
	}

	private OnAddressCListener onAddressCListener;
	
}
