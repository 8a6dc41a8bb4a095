package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

/**
 * Binds TunelabActivity's views and click handlers in the Butter Knife style. The constructor
 * looks up each required view by id in the source view and casts it into the activity's field. For
 * ten clickable views it installs a DebouncingOnClickListener that forwards to
 * target.onViewClicked. This class keeps its own references to those clickable views so unbind can
 * detach their listeners. unbind clears every injected field and listener and may be called only
 * once; a second call throws IllegalStateException.
 */
public class TunelabActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private TunelabActivity target;

  /**
   * Held only so unbind can remove the click listener; the other view fields below follow the same
   * pattern.
   */
  private View finishedView;

  private View startView;

  private View leftSView;

  private View rightSView;

  private View fxupView;

  private View fxdownView;

  private View leftS2View;

  private View rightS2View;

  private View zhixingView;

  private View gaojiView;

  @UiThread
  public TunelabActivity_ViewBinding(TunelabActivity target) {
    // With no source view given, lookups search the whole window through the decor view, so
    // setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TunelabActivity_ViewBinding(final TunelabActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; its value is stored into the matching field before
    // it is reassigned.
    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.keyname = Utils.findRequiredViewAsType(source, R.id.keyname, "field 'keyname'", TextView.class);
    target.tiaolvkd = Utils.findRequiredViewAsType(source, R.id.tiaolvkd, "field 'tiaolvkd'", RadioGroup.class);
    target.tiaolvmode = Utils.findRequiredViewAsType(source, R.id.tiaolvmode, "field 'tiaolvmode'", RadioGroup.class);
    target.tiaolvwz = Utils.findRequiredViewAsType(source, R.id.tiaolvwz, "field 'tiaolvwz'", RadioGroup.class);
    target.otherkey = Utils.findRequiredViewAsType(source, R.id.otherkey, "field 'otherkey'", RelativeLayout.class);
    target.stautShow = Utils.findRequiredViewAsType(source, R.id.staut_show, "field 'stautShow'", TextView.class);
    target.voicestatue = Utils.findRequiredViewAsType(source, R.id.voicestatue, "field 'voicestatue'", TextView.class);
    target.recordstatue = Utils.findRequiredViewAsType(source, R.id.recordstatue, "field 'recordstatue'", TextView.class);
    target.xianrun = Utils.findRequiredViewAsType(source, R.id.xianrun, "field 'xianrun'", LinearLayout.class);
    target.otherxian = Utils.findRequiredViewAsType(source, R.id.otherxian, "field 'otherxian'", RadioGroup.class);
    target.otherxian1 = Utils.findRequiredViewAsType(source, R.id.otherxian1, "field 'otherxian1'", RadioButton.class);
    target.otherxian2 = Utils.findRequiredViewAsType(source, R.id.otherxian2, "field 'otherxian2'", RadioButton.class);
    target.otherxian3 = Utils.findRequiredViewAsType(source, R.id.otherxian3, "field 'otherxian3'", RadioButton.class);
    target.shoudongtiaolv = Utils.findRequiredViewAsType(source, R.id.shoudongtiaolv, "field 'shoudongtiaolv'", RelativeLayout.class);
    // A view that has both a field and a handler is fetched once as a plain View. castView then
    // type-checks it for the field, and the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.finished, "field 'finished' and method 'onViewClicked'");
    target.finished = Utils.castView(view, R.id.finished, "field 'finished'", Button.class);
    finishedView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession. Every handler here
    // routes to the single onViewClicked, which therefore has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onViewClicked'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", Button.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // leftS has a handler but no field in the activity, so only the listener is attached; rightS,
    // fxup, fxdown, leftS2, rightS2 and gaoji follow the same pattern.
    view = Utils.findRequiredView(source, R.id.leftS, "method 'onViewClicked'");
    leftSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightS, "method 'onViewClicked'");
    rightSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fxup, "method 'onViewClicked'");
    fxupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fxdown, "method 'onViewClicked'");
    fxdownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftS2, "method 'onViewClicked'");
    leftS2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightS2, "method 'onViewClicked'");
    rightS2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // zhixing is the third view, after finished and start, that is both an injected field and a
    // click source.
    view = Utils.findRequiredView(source, R.id.zhixing, "field 'zhixing' and method 'onViewClicked'");
    target.zhixing = Utils.castView(view, R.id.zhixing, "field 'zhixing'", Button.class);
    zhixingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gaoji, "method 'onViewClicked'");
    gaojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TunelabActivity target = this.target;
    // Guards against a second unbind; target is nulled right after, so the check trips on any
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the field resets so this binding no longer holds the activity.
    this.target = null;

    // Resets every injected field; code running in the activity after unbind sees these views as
    // null.
    target.keyname = null;
    target.tiaolvkd = null;
    target.tiaolvmode = null;
    target.tiaolvwz = null;
    target.start = null;
    target.finished = null;
    target.zhixing = null;
    target.otherkey = null;
    target.stautShow = null;
    target.voicestatue = null;
    target.recordstatue = null;
    target.xianrun = null;
    target.otherxian = null;
    target.otherxian1 = null;
    target.otherxian2 = null;
    target.otherxian3 = null;
    target.shoudongtiaolv = null;

    // Removing each listener cuts the path from the view back to the target through the anonymous
    // listener; then the view reference itself is dropped.
    finishedView.setOnClickListener(null);
    finishedView = null;
    startView.setOnClickListener(null);
    startView = null;
    leftSView.setOnClickListener(null);
    leftSView = null;
    rightSView.setOnClickListener(null);
    rightSView = null;
    fxupView.setOnClickListener(null);
    fxupView = null;
    fxdownView.setOnClickListener(null);
    fxdownView = null;
    leftS2View.setOnClickListener(null);
    leftS2View = null;
    rightS2View.setOnClickListener(null);
    rightS2View = null;
    zhixingView.setOnClickListener(null);
    zhixingView = null;
    gaojiView.setOnClickListener(null);
    gaojiView = null;
  }
}
