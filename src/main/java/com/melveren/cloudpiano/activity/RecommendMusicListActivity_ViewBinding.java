/*
 * Connects RecommendMusicListActivity's annotated fields and click handler to views found by id
 * under a given root. The constructor looks up four required views and attaches debounced click
 * listeners to ll_back and btn_send, both routing to onViewClicked. unbind reverses all of it,
 * once.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class RecommendMusicListActivity_ViewBinding implements Unbinder {
  private RecommendMusicListActivity target;

  private View llBackView;
  private View btnSendView;

  public RecommendMusicListActivity_ViewBinding(RecommendMusicListActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so setContentView
    // must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public RecommendMusicListActivity_ViewBinding(final RecommendMusicListActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    // ll_back and btn_send have no fields, so the views are kept in llBackView and btnSendView for
    // unbind to detach their listeners.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendMusicListActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.flContener = null;
    target.recyclelist = null;
    target.swipeList = null;

    // Removing the listeners drops the anonymous classes that hold the activity reference.
    llBackView.setOnClickListener(null);
    llBackView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
