/*
 * Wires the activity's views for ButterKnife: the constructor looks up each required view under
 * the given root, stores the two buttons and the grid in the activity's fields, and gives both
 * buttons and the back control debouncing click listeners that each call onViewClicked. The views
 * are kept so unbind can remove those listeners and clear the fields.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class PianoTuttimanagerActivity_ViewBinding implements Unbinder {
  private PianoTuttimanagerActivity target;

  private View yjliandongView;
  private View yjjinyingView;
  private View llBackView;

  public PianoTuttimanagerActivity_ViewBinding(PianoTuttimanagerActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PianoTuttimanagerActivity_ViewBinding(final PianoTuttimanagerActivity target,
                                               View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.yjliandong, "field 'yjliandong' and method 'onViewClicked'");
    target.yjliandong = Utils.castView(view, R.id.yjliandong, "field 'yjliandong'", Button.class);
    yjliandongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yjjinying, "field 'yjjinying' and method 'onViewClicked'");
    target.yjjinying = Utils.castView(view, R.id.yjjinying, "", Button.class);
    yjjinyingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pianoControll = Utils.findRequiredViewAsType(source, R.id.pianoControll, "field 'pianoControll'", RecyclerView.class);
    // The back control gets a listener only; no field holds it.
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
    PianoTuttimanagerActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yjliandong = null;
    target.yjjinying = null;
    target.pianoControll = null;

    yjliandongView.setOnClickListener(null);
    yjliandongView = null;
    yjjinyingView.setOnClickListener(null);
    yjjinyingView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
