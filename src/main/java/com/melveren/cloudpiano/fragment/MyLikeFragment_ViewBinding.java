/*
 * Binds the views of a liked-items screen into the given MyLikeFragment and routes taps on the
 * send button to its onViewClicked method; unbind reverses this. The constructor runs once per
 * view tree and unbind at most once after it, since the target reference doubles as the bound
 * flag.
 */
package com.melveren.cloudpiano.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class MyLikeFragment_ViewBinding implements Unbinder {
	private MyLikeFragment target;

	/**
	 * Keeps the send button so unbind can detach its click listener.
	 */
	private View view7f08010b;

	public MyLikeFragment_ViewBinding(final MyLikeFragment target, View source) {
		this.target = target;

		View view;
		// Each lookup throws if the id is missing from source, naming the field in the message.
		target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
		target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", WrapRecyclerView.class);
		target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
		target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
		view7f08010b = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
					target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind() {
		MyLikeFragment target = this.target;
		// A second unbind fails here because the first one nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.flContener = null;
		target.recyclerOrganizationLearning = null;
		target.tvNomsg = null;
		target.rlNomsg = null;

		view7f08010b.setOnClickListener(null);
		view7f08010b = null;
	}
}
