/*
 * Wires WorksFragment to its inflated view: it assigns flContener and routes clicks on btn_send to
 * onViewClicked. unbind undoes both, and pairs with the ButterKnife.bind call made in each
 * onCreateView.
 */
package com.melveren.cloudpiano.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class WorksFragment_ViewBinding implements Unbinder {
  private WorksFragment target;

  private View btnSendView;

  public WorksFragment_ViewBinding(final WorksFragment target, View source) {
    this.target = target;

    View view;
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSendView = view;
    // Debounced, so a rapid second tap does not start another reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WorksFragment target = this.target;
    // A second unbind without a new bind throws, so each bind must be matched by exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContener = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
