/*
 * Links MasterListActivity's view fields and click handlers to views in its layout. The
 * constructor finds each required view by id and assigns it to the target. It installs debounced
 * listeners that call onViewClicked and onBackClicked, and unbind undoes all of this. The
 * one-argument constructor searches from the window's decor view, so it only finds views after
 * setContentView.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.almevel.framework.adapter.WrapRecyclerView;

public class MasterListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private MasterListActivity target;

  /**
   * Kept only so unbind can remove the send button's listener.
   */
  private View view7f08010b;

  private View view7f0803f8;

  @UiThread
  public MasterListActivity_ViewBinding(MasterListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MasterListActivity_ViewBinding(final MasterListActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the message names the field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    View view;
    // btn_send is both a field and a click target, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    view7f08010b = view;
    // Debouncing drops rapid repeat taps, so a double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    // ll_back has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onBackClicked'");
    view7f0803f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterListActivity target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclelist = null;
    target.btnSend = null;
    target.flContener = null;
    target.ivNodata = null;
    target.tvNomsg = null;
    target.rlNomsg = null;
    target.swipeList = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
    view7f0803f8.setOnClickListener(null);
    view7f0803f8 = null;
  }
}
