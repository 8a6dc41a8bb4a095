/*
 * Connects GuanzhuFragment's view fields to views found by id in the inflated layout, and routes
 * clicks on the send button to the fragment's onViewClicked. The constructor does every lookup and
 * sets the listener. unbind undoes both, and it can run only once per binding.
 */
package com.melveren.cloudpiano.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class GuanzhuFragment_ViewBinding implements Unbinder {
  private GuanzhuFragment target;

  /**
   * Kept only so unbind can detach the click listener it set on this view.
   */
  private View btnSend;

  @UiThread
  public GuanzhuFragment_ViewBinding(final GuanzhuFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", RecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSend = view;
    // The debouncing listener drops a repeat click that arrives before the earlier one has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuanzhuFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNomsg = null;
    target.recyclerOrganizationLearning = null;
    target.swipeList = null;
    target.flContener = null;
    target.rlNomsg = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    btnSend.setOnClickListener(null);
    btnSend = null;
  }
}
