/*
 * Binds DebugPianoActivity's text and seek bar fields, and its click handlers, to views found
 * under a root view, and `unbind` later reverses all of it. The constructor looks up each view and
 * then attaches click listeners that call the matching activity methods. It also keeps each
 * clicked view in a field, because `unbind` needs those views to detach the listeners. The
 * activity's fields are usable only between construction and `unbind`.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class DebugPianoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; `unbind` sets it to null, which is how a second `unbind` call is
   * detected.
   */
  private DebugPianoActivity target;

  /**
   * These seven view fields exist only so `unbind` can remove the listeners set in the
   * constructor.
   */
  private View llBackView;

  private View llAtudebugView;

  private View btnUpkeyView;

  private View btnNexkeyView;

  private View btnSureView;

  private View btnUpvaule;

  private View btnDownvauleView;

  public DebugPianoActivity_ViewBinding(DebugPianoActivity target) {
    // Binds against the activity's window decor view, so every id must be in the activity's
    // current content.
    this(target, target.getWindow().getDecorView());
  }

  public DebugPianoActivity_ViewBinding(final DebugPianoActivity target, View source) {
    this.target = target;

    // Required lookups fail with an exception when the id is absent or the view has a different
    // type; the quoted description names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.sbBufferTime = Utils.findRequiredViewAsType(source, R.id.sb_buffer_time, "field 'sbBufferTime'", SeekBar.class);
    target.tvBufferTime = Utils.findRequiredViewAsType(source, R.id.tv_buffer_time, "field 'tvBufferTime'", TextView.class);
    target.sbPlay = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sbPlay'", SeekBar.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.sbCollect = Utils.findRequiredViewAsType(source, R.id.sb_collect, "field 'sbCollect'", SeekBar.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    View view;
    // The single `view` local is reused for each clickable view; the field assignment right after
    // each lookup keeps the reference.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    llBackView = view;
    // A debouncing listener drops rapid repeat clicks, so a double tap calls `onLlBackClicked`
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_atudebug, "method 'onLlAtudebugClicked'");
    llAtudebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlAtudebugClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upkey, "method 'onBtnUpkeyClicked'");
    btnUpkeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnUpkeyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nexkey, "method 'onBtnNexkeyClicked'");
    btnNexkeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNexkeyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onBtnSureClicked'");
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upvaule, "method 'onBtnUpvauleClicked'");
    btnUpvaule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnUpvauleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_downvaule, "method 'onBtnDownvauleClicked'");
    btnDownvauleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDownvauleClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DebugPianoActivity target = this.target;
    // A second call throws instead of silently re-clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so even if a later step fails, the binding already counts as
    // released.
    this.target = null;

    target.toolbarTitle = null;
    target.sbBufferTime = null;
    target.tvBufferTime = null;
    target.sbPlay = null;
    target.tvPlay = null;
    target.sbCollect = null;
    target.tvCollect = null;

    // Removing the listener stops the view from calling back into the activity after unbinding.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llAtudebugView.setOnClickListener(null);
    llAtudebugView = null;
    btnUpkeyView.setOnClickListener(null);
    btnUpkeyView = null;
    btnNexkeyView.setOnClickListener(null);
    btnNexkeyView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnUpvaule.setOnClickListener(null);
    btnUpvaule = null;
    btnDownvauleView.setOnClickListener(null);
    btnDownvauleView = null;
  }
}
