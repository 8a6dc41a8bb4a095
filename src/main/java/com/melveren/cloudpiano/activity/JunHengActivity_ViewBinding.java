/*
 * Connects a JunHengActivity to its layout. The constructor fills the activity's toolbar title,
 * right-hand text, four labels and four vertical seek bars from required views. It routes clicks
 * on tv_right and ll_back to onViewClicked, which tells them apart by id. unbind clears those
 * fields and listeners once.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.Live.activity.MLVerticalSeekBar;
import com.melveren.cloudpiano.R;

public class JunHengActivity_ViewBinding implements Unbinder {
  private JunHengActivity target;

  private View llBackView;

  private View tvRightView;

  /**
   * The decor view is the search root, so setContentView must run first; onCreate$original binds
   * right after calling it.
   */
  public JunHengActivity_ViewBinding(JunHengActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JunHengActivity_ViewBinding(final JunHengActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // tv_right is both a field and a click target, so one lookup serves both: castView checks its
    // type, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.teqdy = Utils.findRequiredViewAsType(source, R.id.teqdy, "field 'teqdy'", TextView.class);
    target.eqdy = Utils.findRequiredViewAsType(source, R.id.eqdy, "field 'eqdy'", MLVerticalSeekBar.class);
    target.teqzdy = Utils.findRequiredViewAsType(source, R.id.teqzdy, "field 'teqzdy'", TextView.class);
    target.eqzdy = Utils.findRequiredViewAsType(source, R.id.eqzdy, "field 'eqzdy'", MLVerticalSeekBar.class);
    target.teqzgy = Utils.findRequiredViewAsType(source, R.id.teqzgy, "field 'teqzgy'", TextView.class);
    target.eqzgy = Utils.findRequiredViewAsType(source, R.id.eqzgy, "field 'eqzgy'", MLVerticalSeekBar.class);
    target.teqgy = Utils.findRequiredViewAsType(source, R.id.teqgy, "field 'teqgy'", TextView.class);
    target.eqgy = Utils.findRequiredViewAsType(source, R.id.eqgy, "field 'eqgy'", MLVerticalSeekBar.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    JunHengActivity target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvRight = null;
    target.teqdy = null;
    target.eqdy = null;
    target.teqzdy = null;
    target.eqzdy = null;
    target.teqzgy = null;
    target.eqzgy = null;
    target.teqgy = null;
    target.eqgy = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
