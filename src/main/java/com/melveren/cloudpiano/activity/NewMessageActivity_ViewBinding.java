/*
 * Connects NewMessageActivity's four view fields and two click handlers to its layout, and undoes
 * that in unbind. The constructor finds each required id under the source view and casts it into
 * the activity field. It wires iv_back to onViewClicked and btn_send to onflashClicked through
 * debouncing listeners, and keeps both views so unbind can remove those listeners. unbind may run
 * only once; it nulls the activity fields, detaches the listeners and drops its references.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.melveren.cloudpiano.R;

public class NewMessageActivity_ViewBinding implements Unbinder {
  private NewMessageActivity target;

  private View ivBackView;

  private View btnSendView;

  @UiThread
  public NewMessageActivity_ViewBinding(NewMessageActivity target) {
    // Searches the whole window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMessageActivity_ViewBinding(final NewMessageActivity target, View source) {
    this.target = target;

    View view;
    // Each view's class must match the declared type of its field; a missing id or a different
    // view class fails at bind time.
    target.recyclerMsgList = Utils.findRequiredViewAsType(source, R.id.recycler_msg_list, "field 'recyclerMsgList'", SwipeMenuRecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onflashClicked'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onflashClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerMsgList = null;
    target.toolbarTitle = null;
    target.swipeList = null;
    target.flContener = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
