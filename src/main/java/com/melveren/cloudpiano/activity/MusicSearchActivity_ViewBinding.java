/*
 * Connects MusicSearchActivity's annotated fields to views from its layout and wires three click
 * listeners to the activity's handler methods. unbind reverses this by nulling the fields and
 * removing the listeners.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class MusicSearchActivity_ViewBinding implements Unbinder {
  private MusicSearchActivity target;

  private View viewClean;

  private View viewTvUp;

  private View viewLlBack;

  /**
   * Uses the window's decor view as the root searched for every id.
   */
  public MusicSearchActivity_ViewBinding(MusicSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MusicSearchActivity_ViewBinding(final MusicSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'searchEtInput'", EditText.class);
    target.emptyTip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'emptyTip'", TextView.class);
    // A single lookup serves both the mcleanEtInput field and the onCleanClicked listener, and the
    // view is kept so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.clean, "field 'mcleanEtInput' and method 'onCleanClicked'");
    target.mcleanEtInput = Utils.castView(view, R.id.clean, "field 'mcleanEtInput'", ImageView.class);
    viewClean = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not call the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClicked();
      }
    });
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    // This view only carries a click handler, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_up, "method 'onUpClicked'");
    viewTvUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MusicSearchActivity target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEtInput = null;
    target.emptyTip = null;
    target.mcleanEtInput = null;
    target.recyclelist = null;
    target.swipeList = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    viewClean.setOnClickListener(null);
    viewClean = null;
    viewTvUp.setOnClickListener(null);
    viewTvUp = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
  }
}
