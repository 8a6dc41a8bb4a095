/*
 * Connects EssenceWorksFragment's annotated view fields to views found under the given root and
 * sends btn_send clicks to onViewClicked. unbind nulls those fields and detaches the listener, and
 * it can be called only once.
 */
package com.melveren.cloudpiano.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class EssenceWorksFragment_ViewBinding implements Unbinder {
  private EssenceWorksFragment target;

  /**
   * Kept so that unbind can remove the click listener from the btn_send view.
   */
  private View view7f08010b;

  public EssenceWorksFragment_ViewBinding(final EssenceWorksFragment target, View source) {
    this.target = target;

    View view;
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.swipeContent = Utils.findRequiredViewAsType(source, R.id.swipe_content, "field 'swipeContent'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view7f08010b = view;
    // ButterKnife's debouncing listener drops clicks that come too soon after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EssenceWorksFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContener = null;
    target.swipeContent = null;

    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
  }
}
