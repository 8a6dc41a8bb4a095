/*
 * Binds MasterDetailActivity's flContener field and sends btn_send clicks to its no-argument
 * onViewClicked. The one-argument constructor searches the window's decor view, so the layout must
 * already be set. unbind clears the field and detaches the listener, and throws if the binding was
 * already released.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class MasterDetailActivity_ViewBinding implements Unbinder {
  private MasterDetailActivity target;

  /**
   * Held so that unbind can remove the btn_send listener.
   */
  private View view7f08010b;

  @UiThread
  public MasterDetailActivity_ViewBinding(MasterDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MasterDetailActivity_ViewBinding(final MasterDetailActivity target, View source) {
    this.target = target;

    View view;
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view7f08010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind call fail at the check above.
    this.target = null;

    target.flContener = null;

    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
  }
}
