/*
 * Binds MastersActivity's views and click handlers by resource id and undoes them on unbind. The
 * constructor looks up four views into the activity's fields, then attaches debounced listeners to
 * the back and send views, which call onViewClicked and onFrashClicked. It keeps those two views
 * so unbind can detach their listeners. unbind clears the fields and listeners and may run only
 * once.
 */
package com.melveren.cloudpiano.competition;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class MastersActivity_ViewBinding implements Unbinder {
  private MastersActivity target;

  /**
   * Held so unbind can remove the send button's listener.
   */
  private View view2131230987;

  /**
   * Held so unbind can remove the back view's listener.
   */
  private View view2131231736;

  public MastersActivity_ViewBinding(MastersActivity target) {
    // Looks views up in the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MastersActivity_ViewBinding(final MastersActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onFrashClicked'");
    view2131230987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFrashClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MastersActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclelist = null;
    target.swipeList = null;
    target.flContener = null;

    // Detaching the listeners stops later clicks from reaching the released activity.
    view2131231736.setOnClickListener(null);
    view2131231736 = null;
    view2131230987.setOnClickListener(null);
    view2131230987 = null;
  }
}
