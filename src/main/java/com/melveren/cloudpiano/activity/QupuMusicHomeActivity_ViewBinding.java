/*
 * Connects QupuMusicHomeActivity's annotated fields and click handlers to the views in its layout,
 * and undoes those links in unbind. The constructor looks up each required view by id and assigns
 * it to the activity field. It wires btn_send and ll_back to onBtnSendClicked and onBackClicked
 * through debouncing listeners. The two clickable views are kept so unbind can later detach their
 * listeners.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class QupuMusicHomeActivity_ViewBinding implements Unbinder {
  private QupuMusicHomeActivity target;

  private View viewBtnSend;

  private View viewLlBack;

  public QupuMusicHomeActivity_ViewBinding(QupuMusicHomeActivity target) {
    // With only the activity given, views are searched from the window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public QupuMusicHomeActivity_ViewBinding(final QupuMusicHomeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent or the view has a
    // different type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPager.class);
    target.tvPages = Utils.findRequiredViewAsType(source, R.id.tv_pages, "field 'tvPages'", TextView.class);
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
    viewBtnSend = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap calls the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onBackClicked'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QupuMusicHomeActivity target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once the bindings are
    // released.
    target.toolbarTitle = null;
    target.tvRight = null;
    target.flContener = null;
    target.viewPage = null;
    target.tvPages = null;
    target.tvNomsg = null;
    target.rlNomsg = null;

    // Removing the listeners lets the views stop holding the activity through their click
    // handlers.
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
  }
}
