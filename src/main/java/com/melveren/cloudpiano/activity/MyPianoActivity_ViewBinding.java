/*
 * Connects MyPianoActivity's view fields and click handlers to the views in its layout, and undoes
 * that connection on unbind. The constructor looks up each required id under the source view and
 * stores typed references into the activity's fields. Each clickable view gets a
 * DebouncingOnClickListener that forwards to a no-argument handler on the activity. The binding
 * keeps its own reference to every clickable view so that unbind can detach those listeners later.
 * unbind clears the activity fields, removes the listeners and drops all references, and it may
 * run only once per binding.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class MyPianoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; a null value afterwards marks the binding as
   * cleared, and unbind checks for that.
   */
  private MyPianoActivity target;

  /**
   * Each View field below keeps one clickable view whose listener unbind must remove. Views that
   * are bound only as fields, with no click handler, have no such entry.
   */
  private View lishiView;

  private View sanjiaoView;

  private View rlMyMusicView;

  private View rlFirmwareUpdate2View;

  private View llBackView;

  private View rlGzysqView;

  private View rlQuietSwitchView;

  private View rlStudentQuietSwitchView;

  private View rlLiandongSwitchView;

  private View rlQuietSetView;

  private View rlPlaySetView;

  private View rlBindPianoView;

  private View rlFirmwareUpdateView;

  private View rlRecordSetView;

  private View rlBianhaoView;

  private View rlClassSetView;

  @UiThread
  public MyPianoActivity_ViewBinding(MyPianoActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // window. It must be called after setContentView, or the lookups of required ids fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPianoActivity_ViewBinding(final MyPianoActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view: it is found once, cast into an activity field where
    // one exists, remembered for unbind, and given a listener.
    View view;
    // Fields with no click handler are looked up and cast in one step. The description string only
    // appears in the error raised when the id is missing or the view has a different type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cbSwitch = Utils.findRequiredViewAsType(source, R.id.cb_switch, "field 'cbSwitch'", CheckBox.class);
    target.cbSwitchStudent = Utils.findRequiredViewAsType(source, R.id.cb_switch_student, "field 'cbSwitchStudent'", CheckBox.class);
    target.cbLiandongSwitch = Utils.findRequiredViewAsType(source, R.id.cb_liandong_switch, "field 'cbLiandongSwitch'", CheckBox.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.sbSpeed = Utils.findRequiredViewAsType(source, R.id.sb_speed, "field 'sbSpeed'", SeekBar.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    // lishi is both a field and a click target, so the view is found first and then cast to
    // RadioButton. The uncast View is kept for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.lishi, "field 'lishi' and method 'onLishiClicked'");
    target.lishi = Utils.castView(view, R.id.lishi, "field 'lishi'", RadioButton.class);
    lishiView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is still
    // being handled. Rapid taps on this view, or on another bound view, therefore reach a handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLishiClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sanjiao, "field 'sanjiao' and method 'onSanjiaoClicked'");
    target.sanjiao = Utils.castView(view, R.id.sanjiao, "field 'sanjiao'", RadioButton.class);
    sanjiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSanjiaoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_music, "field 'rl_my_music' and method 'onMusicClicked'");
    // rl_my_music is declared as a plain View in the activity, so it is stored without a cast.
    target.rl_my_music = view;
    rlMyMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMusicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_firmware_update2, "field 'rl_firmware_update2' and method 'onRlFirmwareUpdate2Clicked'");
    target.rl_firmware_update2 = view;
    rlFirmwareUpdate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlFirmwareUpdate2Clicked();
      }
    });
    target.pianoBh = Utils.findRequiredViewAsType(source, R.id.piano_bh, "field 'pianoBh'", TextView.class);
    target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tvBind'", TextView.class);
    // From here on the views are click targets only: nothing is written into the activity, and
    // only the local reference and the listener are kept.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gzysq, "method 'onGZYYClicked'");
    rlGzysqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGZYYClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_quiet_switch, "method 'onRlQuietSwitchClicked'");
    rlQuietSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlQuietSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_student_quiet_switch, "method 'onStudentClicked'");
    rlStudentQuietSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStudentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_liandong_switch, "method 'onliandongClicked'");
    rlLiandongSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onliandongClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_quiet_set, "method 'onRlQuietSetClicked'");
    rlQuietSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlQuietSetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_play_set, "method 'onRlPlaySetClicked'");
    rlPlaySetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlPlaySetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_piano, "method 'onRlBindPianoClicked'");
    rlBindPianoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlBindPianoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_firmware_update, "method 'onRlFirmwareUpdateClicked'");
    rlFirmwareUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlFirmwareUpdateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_record_set, "method 'onRlRecordSetClicked'");
    rlRecordSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlRecordSetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bianhao, "method 'onBHSettingClick'");
    rlBianhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBHSettingClick();
      }
    });
    // rl_class_set forwards to onViewClicked, a name that does not follow its id; renaming that
    // handler means changing this call too.
    view = Utils.findRequiredView(source, R.id.rl_class_set, "method 'onViewClicked'");
    rlClassSetView = view;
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
    MyPianoActivity target = this.target;
    // A second call to unbind throws here instead of failing later on null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so the check above catches any later call.
    this.target = null;

    // The activity fields are nulled so the activity no longer points at views from the discarded
    // layout.
    target.toolbarTitle = null;
    target.cbSwitch = null;
    target.cbSwitchStudent = null;
    target.cbLiandongSwitch = null;
    target.seekBar = null;
    target.tvProgress = null;
    target.tvVersion = null;
    target.sbSpeed = null;
    target.tvSpeed = null;
    target.lishi = null;
    target.sanjiao = null;
    target.rl_my_music = null;
    target.rl_firmware_update2 = null;
    target.pianoBh = null;
    target.tvBind = null;

    // Removing each listener drops the anonymous listener that captures the activity, so a view
    // that outlives the binding cannot call back into the activity.
    lishiView.setOnClickListener(null);
    lishiView = null;
    sanjiaoView.setOnClickListener(null);
    sanjiaoView = null;
    rlMyMusicView.setOnClickListener(null);
    rlMyMusicView = null;
    rlFirmwareUpdate2View.setOnClickListener(null);
    rlFirmwareUpdate2View = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    rlGzysqView.setOnClickListener(null);
    rlGzysqView = null;
    rlQuietSwitchView.setOnClickListener(null);
    rlQuietSwitchView = null;
    rlStudentQuietSwitchView.setOnClickListener(null);
    rlStudentQuietSwitchView = null;
    rlLiandongSwitchView.setOnClickListener(null);
    rlLiandongSwitchView = null;
    rlQuietSetView.setOnClickListener(null);
    rlQuietSetView = null;
    rlPlaySetView.setOnClickListener(null);
    rlPlaySetView = null;
    rlBindPianoView.setOnClickListener(null);
    rlBindPianoView = null;
    rlFirmwareUpdateView.setOnClickListener(null);
    rlFirmwareUpdateView = null;
    rlRecordSetView.setOnClickListener(null);
    rlRecordSetView = null;
    rlBianhaoView.setOnClickListener(null);
    rlBianhaoView = null;
    rlClassSetView.setOnClickListener(null);
    rlClassSetView = null;
  }
}
