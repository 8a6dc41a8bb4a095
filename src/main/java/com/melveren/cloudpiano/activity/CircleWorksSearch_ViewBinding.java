/*
 * Binds a CircleWorksSearch screen's views and click handlers from a root view, and undoes that
 * binding later. The constructor looks up each required view by id, stores it in the target's
 * fields, and attaches debouncing click listeners that call the target's onCleanClicked and
 * onViewClicked. unbind clears those fields and listeners again, and it works only once per
 * binding object.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class CircleWorksSearch_ViewBinding implements Unbinder {
  private CircleWorksSearch target;

  private View cleanView;

  private View tvBackView;

  public CircleWorksSearch_ViewBinding(CircleWorksSearch target) {
    // Searches the whole window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CircleWorksSearch_ViewBinding(final CircleWorksSearch target, View source) {
    this.target = target;

    View view;
    target.searchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'searchEtInput'", EditText.class);
    target.viewlist = Utils.findRequiredViewAsType(source, R.id.list, "field 'viewlist'", ListView.class);
    target.emptyTip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'emptyTip'", TextView.class);
    // The clean view is both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.clean, "field 'mcleanEtInput' and method 'onCleanClicked'");
    target.mcleanEtInput = Utils.castView(view, R.id.clean, "field 'mcleanEtInput'", ImageView.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCleanClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CircleWorksSearch target = this.target;
    // target is nulled before anything else is cleared, so a second unbind call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEtInput = null;
    target.viewlist = null;
    target.emptyTip = null;
    target.mcleanEtInput = null;

    // Removing the listeners drops the anonymous classes that still reference the target through
    // the views.
    cleanView.setOnClickListener(null);
    cleanView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
