/*
 * Connects MusicClassFragment's rl_jiti view. The constructor finds the required view in source,
 * casts it into target.rlJiti and forwards debounced clicks to onViewClicked. unbind removes that
 * listener and clears the stored references.
 */
package com.melveren.cloudpiano.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class MusicClassFragment_ViewBinding implements Unbinder {
  private MusicClassFragment target;

  private View view7f0805ba;

  @UiThread
  public MusicClassFragment_ViewBinding(final MusicClassFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_jiti, "field 'rlJiti' and method 'onViewClicked'");
    target.rlJiti = Utils.castView(view, R.id.rl_jiti, "field 'rlJiti'", RelativeLayout.class);
    view7f0805ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicClassFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlJiti = null;

    view7f0805ba.setOnClickListener(null);
    view7f0805ba = null;
  }
}
