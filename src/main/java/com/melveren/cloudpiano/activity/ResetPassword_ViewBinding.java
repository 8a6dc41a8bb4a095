/*
 * Binds ResetPassword's eight view fields and four clickable views to the layout, routing every
 * click to onViewClicked through debounced listeners. Views that need both a field and a click
 * handler are looked up once and cast. Each clickable view is also kept locally so unbind can
 * detach it. unbind clears the fields and listeners and can run only once.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class ResetPassword_ViewBinding implements Unbinder {
  private ResetPassword target;

  private View tvSendView;
  private View ivDeleteView;
  private View ivDeleteWordView;
  private View btnNextView;

  public ResetPassword_ViewBinding(ResetPassword target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPassword_ViewBinding(final ResetPassword target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // One lookup serves both uses. findRequiredView fails if tv_send is absent, castView fails if
    // it is not a TextView, and the description string names the member in that error.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.cbHintPwd = Utils.findRequiredViewAsType(source, R.id.cb_hint_pwd, "field 'cbHintPwd'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_word, "field 'ivDeleteWord' and method 'onViewClicked'");
    target.ivDeleteWord = Utils.castView(view, R.id.iv_delete_word, "field 'ivDeleteWord'", ImageView.class);
    ivDeleteWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_next only has a click handler, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPassword target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.etPhone = null;
    target.tvSend = null;
    target.etAuthCode = null;
    target.etPassword = null;
    target.cbHintPwd = null;
    target.ivDelete = null;
    target.ivDeleteWord = null;

    // Detaching the listeners releases the anonymous classes that hold the final target reference.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivDeleteWordView.setOnClickListener(null);
    ivDeleteWordView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
