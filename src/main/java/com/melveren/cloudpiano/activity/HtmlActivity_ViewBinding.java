/*
 * Binds HtmlActivity for ButterKnife. The constructor fills the toolbar title and WebView fields
 * from the view tree and sends ll_back clicks to onViewClicked through a debouncing listener.
 * unbind clears those fields and the listener.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class HtmlActivity_ViewBinding implements Unbinder {
  private HtmlActivity target;

  private View llBackView;

  public HtmlActivity_ViewBinding(HtmlActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public HtmlActivity_ViewBinding(final HtmlActivity target, View source) {
    this.target = target;

    // The required lookups fail with an error naming the field when the id is missing or the view
    // has the wrong type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.wvJianjie = Utils.findRequiredViewAsType(source, R.id.wv_jianjie, "field 'wvJianjie'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    // Keeps the clicked view so unbind can remove its listener later.
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HtmlActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.wvJianjie = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
