/*
 * Looks up FanseFragment's five annotated views under the given root by id, failing if any one is
 * missing or has the wrong type. It wires btn_send to onViewClicked through a debouncing listener,
 * so clicks that come too close together run the handler once. unbind clears the target reference,
 * the five fields and the click listener. Calling unbind a second time throws, because the target
 * reference is already gone.
 */
package com.melveren.cloudpiano.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class FanseFragment_ViewBinding implements Unbinder {
  private FanseFragment target;

  /**
   * Held only so that unbind can detach the listener from btn_send.
   */
  private View view7f08010b;

  public FanseFragment_ViewBinding(final FanseFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has a different type, so the
    // layout must contain all five views and btn_send.
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", RecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view7f08010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FanseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind reach the exception above.
    this.target = null;

    target.tvNomsg = null;
    target.recyclerOrganizationLearning = null;
    target.swipeList = null;
    target.flContener = null;
    target.rlNomsg = null;

    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
  }
}
