/*
 * Links WorksDetailActivity's fields and click handlers to views in its layout, and removes that
 * link on unbind. The constructor looks up each required view by id, assigns the typed fields on
 * the target and wraps five click handlers in debouncing listeners. Each clickable view is also
 * kept in a field of its own, including the three bound only to a method, so unbind can remove
 * their listeners. unbind can run only once: it drops the target, nulls every bound field and
 * clears the listeners.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class WorksDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private WorksDetailActivity target;

  /**
   * Clickable views kept only so that unbind can detach their listeners.
   */
  private View view7f080447;

  private View view7f0800f5;

  private View view7f0800e9;

  private View view7f08010b;

  private View view7f0802d0;

  /**
   * Uses the activity window's decor view as the root, so the activity's content must already be
   * set, or the required lookups fail.
   */
  public WorksDetailActivity_ViewBinding(WorksDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is absent from source, and the description string is
   * quoted in the error, so a layout missing any of these views fails here rather than later.
   */
  public WorksDetailActivity_ViewBinding(final WorksDetailActivity target, View source) {
    this.target = target;

    View view;
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.workList = Utils.findRequiredViewAsType(source, R.id.workList, "field 'workList'", RecyclerView.class);
    // Found as a plain View first, so the same reference is cast into llWorks and also kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_works, "field 'llWorks' and method 'onWorksClicked'");
    target.llWorks = Utils.castView(view, R.id.ll_works, "field 'llWorks'", LinearLayout.class);
    view7f080447 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it calls the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWorksClicked();
      }
    });
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
    target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
    target.ivComments = Utils.findRequiredViewAsType(source, R.id.iv_comments, "field 'ivComments'", CheckBox.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", CheckBox.class);
    target.pingCode = Utils.findRequiredViewAsType(source, R.id.ping_code, "field 'pingCode'", TextView.class);
    target.likeCode = Utils.findRequiredViewAsType(source, R.id.like_code, "field 'likeCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_guanzhu, "field 'btnGuanzhu' and method 'onGuanzhuClicked'");
    target.btnGuanzhu = Utils.castView(view, R.id.btn_guanzhu, "field 'btnGuanzhu'", Button.class);
    view7f0800f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuanzhuClicked();
      }
    });
    target.seekBarVol = Utils.findRequiredViewAsType(source, R.id.sb_centen, "field 'seekBarVol'", SeekBar.class);
    target.textViewVol = Utils.findRequiredViewAsType(source, R.id.tv_centen, "field 'textViewVol'", TextView.class);
    // iv_arro is bound as a plain View with no cast.
    target.iv_arro = Utils.findRequiredView(source, R.id.iv_arro, "field 'iv_arro'");
    target.rlCentenSound = Utils.findRequiredViewAsType(source, R.id.rl_centen_sound, "field 'rlCentenSound'", RelativeLayout.class);
    // Bound only to a method: no target field is set, and the view is kept just so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_commment, "method 'onCommmentClicked'");
    view7f0800e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommmentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view7f08010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    view7f0802d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  /**
   * A second call throws because target is already null. Clearing this.target before the fields
   * keeps that guard in place even if a later step throws.
   */
  @Override
  public void unbind() {
    WorksDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContener = null;
    target.workList = null;
    target.llWorks = null;
    target.tvNomsg = null;
    target.rlNomsg = null;
    target.ivComments = null;
    target.ivCollect = null;
    target.pingCode = null;
    target.likeCode = null;
    target.btnGuanzhu = null;
    target.seekBarVol = null;
    target.textViewVol = null;
    target.iv_arro = null;
    target.rlCentenSound = null;

    // Removing the listeners stops the handlers from calling into the activity after unbind.
    view7f080447.setOnClickListener(null);
    view7f080447 = null;
    view7f0800f5.setOnClickListener(null);
    view7f0800f5 = null;
    view7f0800e9.setOnClickListener(null);
    view7f0800e9 = null;
    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
    view7f0802d0.setOnClickListener(null);
    view7f0802d0 = null;
  }
}
