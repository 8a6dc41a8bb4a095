/*
 * Fills YijianActivity's four view fields from a layout and routes clicks on the confirm button
 * and the back area to onViewClicked. unbind undoes both. The one-argument constructor uses the
 * window's decor view as the search root. Utils.findRequired* throws if a view is missing or has
 * the wrong type, and the description string names the field in that error.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class YijianActivity_ViewBinding implements Unbinder {
  private YijianActivity target;

  private View view7f0803f8;

  private View view7f0800ea;

  public YijianActivity_ViewBinding(YijianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YijianActivity_ViewBinding(final YijianActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confim, "field 'btnConfim' and method 'onViewClicked'");
    target.btnConfim = Utils.castView(view, R.id.btn_confim, "field 'btnConfim'", Button.class);
    // view7f0800ea and view7f0803f8 keep the clickable views so unbind can detach their listeners
    // after the target's fields are cleared.
    view7f0800ea = view;
    // ButterKnife's debouncing listener passes a click to doClick only when another click has not
    // just been handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view7f0803f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YijianActivity target = this.target;
    // A second unbind throws. target is cleared before the views, so the instance is marked
    // unbound even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.etName = null;
    target.tvCount = null;
    target.btnConfim = null;

    view7f0800ea.setOnClickListener(null);
    view7f0800ea = null;
    view7f0803f8.setOnClickListener(null);
    view7f0803f8 = null;
  }
}
