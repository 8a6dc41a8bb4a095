/*
 * Binds DemoLiveActivity's toolbar title, right icon and content frame to its fields and routes
 * clicks from the right icon, the three buttons and the back view to their handler methods,
 * implementing ButterKnife's Unbinder. Each click goes through a DebouncingOnClickListener to the
 * matching target method. unbind nulls the three fields, detaches all five listeners and may be
 * called only once.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class DemoLiveActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as released.
   */
  private DemoLiveActivity target;

  /**
   * Holds the iv_right view, which is both a bound field and a click source; each of the five
   * saved views exists so unbind can detach its listener.
   */
  private View view2131230845;

  private View view2131230942;

  private View view2131230943;

  private View view2131230944;

  private View view2131231736;

  public DemoLiveActivity_ViewBinding(DemoLiveActivity target) {
    // With the decor view as root, the lookups only succeed after the activity has set its layout.
    this(target, target.getWindow().getDecorView());
  }

  public DemoLiveActivity_ViewBinding(final DemoLiveActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The view is found once and then cast, so the same object serves as ivRight and as the click
    // source; castView throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onIvRightClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvRightClicked();
      }
    });
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    // The three buttons have handlers but no fields, so they are only looked up and never cast.
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'onBtn1Clicked'");
    view2131230942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtn1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "method 'onBtn2Clicked'");
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtn2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "method 'onBtn3Clicked'");
    view2131230944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtn3Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    view2131231736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DemoLiveActivity target = this.target;
    // A second unbind fails here rather than dereferencing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.ivRight = null;
    target.flContener = null;

    // The listeners are detached because each anonymous listener holds target, which would keep
    // the activity reachable from its views.
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
    view2131230944.setOnClickListener(null);
    view2131230944 = null;
    view2131231736.setOnClickListener(null);
    view2131231736 = null;
  }
}
