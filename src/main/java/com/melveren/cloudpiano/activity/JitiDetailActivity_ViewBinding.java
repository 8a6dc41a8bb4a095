/*
 * Connects a JitiDetailActivity to its layout. The constructor looks up four required views and
 * stores them in the activity's fields. It then attaches click listeners to the back and btn_yinse
 * views, which call onLlBackClicked and onBtnYinseClicked. unbind reverses this once, clearing the
 * fields and listeners so the activity no longer holds its views.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class JitiDetailActivity_ViewBinding implements Unbinder {
  private JitiDetailActivity target;

  private View llBackView;

  private View btnYinseView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set
   * before this constructor runs.
   */
  public JitiDetailActivity_ViewBinding(JitiDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JitiDetailActivity_ViewBinding(final JitiDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tv0 = Utils.findRequiredViewAsType(source, R.id.tv0, "field 'tv0'", TextView.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // The clicked views are kept in fields only so unbind can detach their listeners, because the
    // activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yinse, "method 'onBtnYinseClicked'");
    btnYinseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnYinseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    JitiDetailActivity target = this.target;
    // Clearing target before anything else makes a second unbind call fail here instead of
    // touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tv0 = null;
    target.rl1 = null;
    target.list = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    btnYinseView.setOnClickListener(null);
    btnYinseView = null;
  }
}
