/*
 * Connects BindPianoAcitivity's button field and click handlers to views in its layout, and
 * detaches them in unbind. The bind button is both assigned to btnBindPiano and wired to
 * onBindClicked, while the back row only calls onViewClicked. Both use debouncing listeners, which
 * drop rapid repeated taps.
 */
package com.melveren.cloudpiano;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindPianoAcitivity_ViewBinding implements Unbinder {
  private BindPianoAcitivity target;

  private View view7f0800e5;

  private View view7f0803f8;

  /**
   * Uses the window's decor view as root, so lookups search the whole activity layout.
   */
  public BindPianoAcitivity_ViewBinding(BindPianoAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPianoAcitivity_ViewBinding(final BindPianoAcitivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.btn_bind_piano, "field 'btnBindPiano' and method 'onBindClicked'");
    target.btnBindPiano = Utils.castView(view, R.id.btn_bind_piano, "field 'btnBindPiano'", Button.class);
    view7f0800e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view7f0803f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BindPianoAcitivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBindPiano = null;

    // Removing the listeners stops the views from calling back into the activity.
    view7f0800e5.setOnClickListener(null);
    view7f0800e5 = null;
    view7f0803f8.setOnClickListener(null);
    view7f0803f8 = null;
  }
}
