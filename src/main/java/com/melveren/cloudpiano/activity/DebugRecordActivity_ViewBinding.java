/*
 * Binds the views of a DebugRecordActivity's layout to its fields and routes clicks on the back
 * view to onLlBackClicked, implementing ButterKnife's Unbinder so the bindings can be released
 * later. The one-argument constructor searches under the window's decor view, and the two-argument
 * one searches under any root it is given. Every lookup is required, so a missing id or a view of
 * the wrong class throws during construction instead of leaving a null field. unbind clears those
 * same fields and the click listener, and it may run only once.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class DebugRecordActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value afterwards is how a second unbind call is detected.
   */
  private DebugRecordActivity target;

  /**
   * The back view is kept so unbind can detach its click listener; it is the only view here that
   * gets a listener.
   */
  private View view2131230836;

  public DebugRecordActivity_ViewBinding(DebugRecordActivity target) {
    // With the decor view as root, the lookups see the whole window content, so setContentView
    // must have run before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  public DebugRecordActivity_ViewBinding(final DebugRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // named class; the quoted text names the field in that error.
    target.sbKsaxYuzhi = Utils.findRequiredViewAsType(source, R.id.sb_ksax_yuzhi, "field 'sbKsaxYuzhi'", SeekBar.class);
    target.tvKsax = Utils.findRequiredViewAsType(source, R.id.tv_ksax, "field 'tvKsax'", TextView.class);
    target.sbWqaxYuzhi = Utils.findRequiredViewAsType(source, R.id.sb_wqax_yuzhi, "field 'sbWqaxYuzhi'", SeekBar.class);
    target.tvWqax = Utils.findRequiredViewAsType(source, R.id.tv_wqax, "field 'tvWqax'", TextView.class);
    target.sbKstqYuzhi = Utils.findRequiredViewAsType(source, R.id.sb_kstq_yuzhi, "field 'sbKstqYuzhi'", SeekBar.class);
    target.tvKstq = Utils.findRequiredViewAsType(source, R.id.tv_kstq, "field 'tvKstq'", TextView.class);
    target.wqtqYuzhi = Utils.findRequiredViewAsType(source, R.id.wqtq_yuzhi, "field 'wqtqYuzhi'", SeekBar.class);
    target.tvWqtq = Utils.findRequiredViewAsType(source, R.id.tv_wqtq, "field 'tvWqtq'", TextView.class);
    target.maxadYuzhi = Utils.findRequiredViewAsType(source, R.id.maxad_yuzhi, "field 'maxadYuzhi'", SeekBar.class);
    target.tvMaxad = Utils.findRequiredViewAsType(source, R.id.tv_maxad, "field 'tvMaxad'", TextView.class);
    target.minadYuzhi = Utils.findRequiredViewAsType(source, R.id.minad_yuzhi, "field 'minadYuzhi'", SeekBar.class);
    target.tvMinad = Utils.findRequiredViewAsType(source, R.id.tv_minad, "field 'tvMinad'", TextView.class);
    target.selectall = Utils.findRequiredViewAsType(source, R.id.selectall, "field 'selectall'", RadioButton.class);
    target.selectoff = Utils.findRequiredViewAsType(source, R.id.selectoff, "field 'selectoff'", RadioButton.class);
    target.viewslect = Utils.findRequiredViewAsType(source, R.id.viewslect, "field 'viewslect'", RadioGroup.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", RecyclerView.class);
    // Only findRequiredView is used here, with no cast, because no field holds this view and only
    // a method is bound to it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    view2131230836 = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a fast double
    // tap reaches onLlBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DebugRecordActivity target = this.target;
    // A second call fails at once instead of writing through a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so from here on the binding no longer reaches the
    // activity.
    this.target = null;

    target.sbKsaxYuzhi = null;
    target.tvKsax = null;
    target.sbWqaxYuzhi = null;
    target.tvWqax = null;
    target.sbKstqYuzhi = null;
    target.tvKstq = null;
    target.wqtqYuzhi = null;
    target.tvWqtq = null;
    target.maxadYuzhi = null;
    target.tvMaxad = null;
    target.minadYuzhi = null;
    target.tvMinad = null;
    target.selectall = null;
    target.selectoff = null;
    target.viewslect = null;
    target.result = null;

    // Removing the listener drops the listener's captured reference to target, so the back view
    // can no longer call into the activity.
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
  }
}
