/*
 * Binds a ClassQuPuActivity's score image, toolbar title and right-hand action from a root view,
 * plus two debounced click handlers. The right-hand view is both a field and a click target that
 * calls onTvRightClicked, and the back layout only calls onLlBackClicked. unbind nulls the fields
 * and removes both listeners, and it may run once per binding.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shizhefei.view.largeimage.LargeImageView;
import com.melveren.cloudpiano.R;

public class ClassQuPuActivity_ViewBinding implements Unbinder {
  private ClassQuPuActivity target;

  private View tvRightView;

  private View llBackView;

  public ClassQuPuActivity_ViewBinding(ClassQuPuActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ClassQuPuActivity_ViewBinding(final ClassQuPuActivity target, View source) {
    this.target = target;

    View view;
    target.ivQupu = Utils.findRequiredViewAsType(source, R.id.iv_qupu, "field 'ivQupu'", LargeImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Looked up once and cast, because this view is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onTvRightClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTvRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ClassQuPuActivity target = this.target;
    // target is cleared first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQupu = null;
    target.toolbarTitle = null;
    target.tvRight = null;

    // Clearing the listeners drops the references that the anonymous classes hold to the target.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
