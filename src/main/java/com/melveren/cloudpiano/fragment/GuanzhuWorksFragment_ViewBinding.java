/*
 * Connects GuanzhuWorksFragment's five view fields to views looked up by id in the inflated
 * layout, and sends clicks on the send button to its onViewClicked retry. unbind clears the fields
 * and the listener, and it throws if called again.
 */
package com.melveren.cloudpiano.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class GuanzhuWorksFragment_ViewBinding implements Unbinder {
  private GuanzhuWorksFragment target;

  /**
   * Held so unbind can remove the listener set on it.
   */
  private View btnSend;

  @UiThread
  public GuanzhuWorksFragment_ViewBinding(final GuanzhuWorksFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // the message.
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.swipeContent = Utils.findRequiredViewAsType(source, R.id.swipe_content, "field 'swipeContent'", SwipeRefreshLayout.class);
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    target.tvNomsg2 = Utils.findRequiredViewAsType(source, R.id.tv_nomsg_2, "field 'tvNomsg2'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSend = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one is
    // handled, so one retry request goes out.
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
    GuanzhuWorksFragment target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's network callbacks return early on a null swipeContent, so clearing these
    // stops late replies from updating removed views.
    target.flContener = null;
    target.swipeContent = null;
    target.tvNomsg = null;
    target.rlNomsg = null;
    target.tvNomsg2 = null;

    btnSend.setOnClickListener(null);
    btnSend = null;
  }
}
