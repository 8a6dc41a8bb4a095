/*
 * Connects LikeMusicListActivity's annotated fields to views found under a source view and routes
 * ll_back and btn_send clicks to onViewClicked. The constructor fills the fields and attaches the
 * listeners. unbind reverses both by nulling the fields and detaching the listeners, and it may
 * run only once per instance.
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

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class LikeMusicListActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as released.
   */
  private LikeMusicListActivity target;

  /**
   * Kept only so that unbind can remove the ll_back listener; view7f08010b does the same for
   * btn_send.
   */
  private View view7f0803f8;

  private View view7f08010b;

  @UiThread
  public LikeMusicListActivity_ViewBinding(LikeMusicListActivity target) {
    // With no source view given, lookups start from the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikeMusicListActivity_ViewBinding(final LikeMusicListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view7f0803f8 = view;
    // The clicked view is passed through, and onViewClicked switches on its id to tell back from
    // btn_send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view7f08010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeMusicListActivity target = this.target;
    // A second unbind on the same instance throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.flContener = null;
    target.recyclelist = null;
    target.swipeList = null;
    target.tvRight = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    view7f0803f8.setOnClickListener(null);
    view7f0803f8 = null;
    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
  }
}
