package com.melveren.cloudpiano.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.view.CircleImageView;

/**
 * Butter Knife binding for MineFragment. The constructor fills the view fields and wires the click
 * handlers. unbind reverses both. Each ButterKnife.bind call creates its own instance.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View rlUserInfoView;

  private View tvSwitchEnvView;

  private View llGuanzhuView;

  private View llFensiView;

  private View rlUserWorksView;

  private View rlUserPianoclassView;

  private View rlUserPianoView;

  private View rlUserNewsView;

  private View rlUserCommentsView;

  private View rlUserCollectView;

  private View rlUserMoneyView;

  private View rlUserSetView;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view has another type. The quoted text names the
    // field in that error.
    target.ivUserToux = Utils.findRequiredViewAsType(source, R.id.iv_user_toux, "field 'ivUserToux'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.newmsgtip = Utils.findRequiredViewAsType(source, R.id.newmsgtip, "field 'newmsgtip'", TextView.class);
    target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);
    target.tvDaren = Utils.findRequiredViewAsType(source, R.id.tv_darenzhi, "field 'tvDaren'", TextView.class);
    // A view that is both a field and a click target is looked up once, then cast.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'rlUserInfo' and method 'onRlUserInfoClicked'");
    target.rlUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
    // Kept so that unbind can detach the listener.
    rlUserInfoView = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has handled this one, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserInfoClicked();
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvQianming = Utils.findRequiredViewAsType(source, R.id.tv_qianming, "field 'tvQianming'", TextView.class);
    target.tvGuanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tvGuanzhu'", TextView.class);
    target.tvFensi = Utils.findRequiredViewAsType(source, R.id.tv_fensi, "field 'tvFensi'", TextView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.rlLogin = Utils.findRequiredView(source, R.id.rl_login, "field 'rlLogin'");
    target.headBgView = Utils.findRequiredView(source, R.id.mine_head_bg, "field 'headBgView'");
    view = Utils.findRequiredView(source, R.id.tv_switch_env, "field 'tvSwitchEnv' and method 'onSwitchEnv'");
    target.tvSwitchEnv = Utils.castView(view, R.id.tv_switch_env, "field 'tvSwitchEnv'", TextView.class);
    tvSwitchEnvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchEnv();
      }
    });
    // Click-only views get no field in the fragment.
    view = Utils.findRequiredView(source, R.id.ll_guanzhu, "method 'onGuanzhuClicked'");
    llGuanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuanzhuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fensi, "method 'onfensiClicked'");
    llFensiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onfensiClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_works, "method 'onRlUserWorksClicked'");
    rlUserWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserWorksClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_pianoclass, "method 'onPianClassClick'");
    rlUserPianoclassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPianClassClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_piano, "method 'onRlUserPianoClicked'");
    rlUserPianoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserPianoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_news, "method 'onRlUserNewsClicked'");
    rlUserNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserNewsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_comments, "method 'onRlUserCommentsClicked'");
    rlUserCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserCommentsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_collect, "method 'onRlUserCollectClicked'");
    rlUserCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserCollectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_money, "method 'onRlUserMoneyClicked'");
    rlUserMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserMoneyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_set, "method 'onRlUserSetClicked'");
    rlUserSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUserSetClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind on the same instance fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // These nulls are what the null checks on newmsgtip and ivUserToux in MineFragment test for.
    target.ivUserToux = null;
    target.tvName = null;
    target.newmsgtip = null;
    target.ivNew = null;
    target.tvDaren = null;
    target.rlUserInfo = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvCity = null;
    target.tvQianming = null;
    target.tvGuanzhu = null;
    target.tvFensi = null;
    target.tv_login = null;
    target.rlLogin = null;
    target.headBgView = null;
    target.tvSwitchEnv = null;

    // Detaching the listeners stops the cached root, which is reused on the next bind, from
    // calling into a fragment whose fields are cleared.
    rlUserInfoView.setOnClickListener(null);
    rlUserInfoView = null;
    tvSwitchEnvView.setOnClickListener(null);
    tvSwitchEnvView = null;
    llGuanzhuView.setOnClickListener(null);
    llGuanzhuView = null;
    llFensiView.setOnClickListener(null);
    llFensiView = null;
    rlUserWorksView.setOnClickListener(null);
    rlUserWorksView = null;
    rlUserPianoclassView.setOnClickListener(null);
    rlUserPianoclassView = null;
    rlUserPianoView.setOnClickListener(null);
    rlUserPianoView = null;
    rlUserNewsView.setOnClickListener(null);
    rlUserNewsView = null;
    rlUserCommentsView.setOnClickListener(null);
    rlUserCommentsView = null;
    rlUserCollectView.setOnClickListener(null);
    rlUserCollectView = null;
    rlUserMoneyView.setOnClickListener(null);
    rlUserMoneyView = null;
    rlUserSetView.setOnClickListener(null);
    rlUserSetView = null;
  }
}
