/*
 * Binds CodeLoginActivity's views to its fields and wires seven clickable views, each to its own
 * handler method on that activity. The constructor resolves every id under a root view and fails
 * with the quoted field or method description if a view is missing or has the wrong type. unbind
 * later clears the eight fields and detaches the seven listeners. Binding has to run after the
 * layout is inflated, and unbind can run only once.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class CodeLoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which checks it to reject a second call.
   */
  private CodeLoginActivity target;

  /**
   * Click views are held only so their listeners can be removed in unbind; ll_back, tv_xieyi and
   * tv_yinsi have no field on the activity.
   */
  private View toolbarRightClickView;

  private View tvSendClickView;

  private View ivDeleteClickView;

  private View btnLoginClickView;

  private View llBackClickView;

  private View tvXieyiClickView;

  private View tvYinsiClickView;

  public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
    // The decor view covers the whole window, so any id in the content layout is found.
    this(target, target.getWindow().getDecorView());
  }

  public CodeLoginActivity_ViewBinding(final CodeLoginActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // A view that is both a field and a click target is fetched once as View, cast for the field,
    // and then given its listener, so the field and the listener share one view.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onToolbarRightClicked'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    toolbarRightClickView = view;
    // Each listener ignores the clicked view and calls the no-argument handler for that view. The
    // debouncing base drops further clicks until the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onToolbarRightClicked();
      }
    });
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onTvSendClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTvSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onIvDeleteClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIvDeleteClicked();
      }
    });
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onBtnLoginClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnLoginClicked();
      }
    });
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cbAgreement, "field 'cbAgreement'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    llBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'onTvXieyiClicked'");
    tvXieyiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTvXieyiClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yinsi, "method 'onTvYinsiClicked'");
    tvYinsiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTvYinsiClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CodeLoginActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarRight = null;
    target.etLoginPhone = null;
    target.tvSend = null;
    target.ivDelete = null;
    target.etLoginPassword = null;
    target.btnLogin = null;
    target.cbAgreement = null;

    // Removing each listener drops the view's reference to the anonymous class, which holds the
    // activity.
    toolbarRightClickView.setOnClickListener(null);
    toolbarRightClickView = null;
    tvSendClickView.setOnClickListener(null);
    tvSendClickView = null;
    ivDeleteClickView.setOnClickListener(null);
    ivDeleteClickView = null;
    btnLoginClickView.setOnClickListener(null);
    btnLoginClickView = null;
    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    tvXieyiClickView.setOnClickListener(null);
    tvXieyiClickView = null;
    tvYinsiClickView.setOnClickListener(null);
    tvYinsiClickView = null;
  }
}
