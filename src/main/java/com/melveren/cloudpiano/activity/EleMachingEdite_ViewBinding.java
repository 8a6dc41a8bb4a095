/*
 * Binds EleMachingEdite's buttons, edit fields, radio controls and labels to its fields and
 * attaches click listeners to fourteen views, implementing ButterKnife's Unbinder. Twelve of those
 * views call the shared onViewClicked, and two (leftS and rightS) call onTLFW. Each call passes
 * the clicked view, so both handlers must tell their sources apart by the view they receive. Six
 * clickable views (up, down, ok, clean1, startorstop, clean2) are also stored as Button fields,
 * and the other eight are held only here for unbinding. unbind nulls the nineteen fields and
 * detaches all fourteen listeners, and it may run once.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class EleMachingEdite_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as released and makes a second unbind throw.
   */
  private EleMachingEdite target;

  /**
   * Each of the fourteen view fields below keeps one click source so unbind can remove its
   * listener; this one holds the up button.
   */
  private View view2131231565;

  private View view2131230814;

  private View view2131231930;

  private View view2131230890;

  private View view2131230903;

  private View view2131230848;

  private View view2131230929;

  private View view2131231549;

  private View view2131231937;

  private View view2131231379;

  private View view2131231047;

  private View view2131231403;

  private View view2131231060;

  private View view2131233091;

  public EleMachingEdite_ViewBinding(EleMachingEdite target) {
    // With the decor view as root, every lookup needs the activity's layout to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public EleMachingEdite_ViewBinding(final EleMachingEdite target, View source) {
    this.target = target;

    View view;
    // The view is found once with findRequiredView so the same object becomes both the typed up
    // field and a click source; castView then throws if it is not a Button.
    view = Utils.findRequiredView(source, R.id.up, "field 'up' and method 'onViewClicked'");
    target.up = Utils.castView(view, R.id.up, "field 'up'", Button.class);
    view2131231565 = view;
    // The anonymous listener captures the final target parameter, not this.target, so nulling
    // this.target in unbind does not stop it; only removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which lets the shared onViewClicked branch on which button was
        // pressed.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down, "field 'down' and method 'onViewClicked'");
    target.down = Utils.castView(view, R.id.down, "field 'down'", Button.class);
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields with no handler use findRequiredViewAsType, which finds and casts in one step and
    // throws on a missing id or a wrong class.
    target.numMove = Utils.findRequiredViewAsType(source, R.id.num_move, "field 'numMove'", EditText.class);
    target.keyName = Utils.findRequiredViewAsType(source, R.id.key_name, "field 'keyName'", EditText.class);
    // Each radio button is bound separately alongside its group choicetQx, and each one must be
    // found under source.
    target.xian1 = Utils.findRequiredViewAsType(source, R.id.xian1, "field 'xian1'", RadioButton.class);
    target.xian2 = Utils.findRequiredViewAsType(source, R.id.xian2, "field 'xian2'", RadioButton.class);
    target.xian3 = Utils.findRequiredViewAsType(source, R.id.xian3, "field 'xian3'", RadioButton.class);
    target.choicetQx = Utils.findRequiredViewAsType(source, R.id.choicet_qx, "field 'choicetQx'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
    view2131231930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean1, "field 'clean1' and method 'onViewClicked'");
    target.clean1 = Utils.castView(view, R.id.clean1, "field 'clean1'", Button.class);
    view2131230890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startorstop, "field 'startorstop' and method 'onViewClicked'");
    target.startorstop = Utils.castView(view, R.id.startorstop, "field 'startorstop'", Button.class);
    view2131231549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean2, "field 'clean2' and method 'onViewClicked'");
    target.clean2 = Utils.castView(view, R.id.clean2, "field 'clean2'", Button.class);
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name mcurrentKeycode differs from the id current_keycode; error messages quote the
    // field name.
    target.mcurrentKeycode = Utils.findRequiredViewAsType(source, R.id.current_keycode, "field 'mcurrentKeycode'", TextView.class);
    target.mcurrentFreq = Utils.findRequiredViewAsType(source, R.id.current_Freq, "field 'mcurrentFreq'", TextView.class);
    target.mfreqDianji = Utils.findRequiredViewAsType(source, R.id.freq_dianji, "field 'mfreqDianji'", TextView.class);
    target.mfreqResult = Utils.findRequiredViewAsType(source, R.id.freq_result, "field 'mfreqResult'", TextView.class);
    target.musicename = Utils.findRequiredViewAsType(source, R.id.musicename, "field 'musicename'", TextView.class);
    target.fanweivalue = Utils.findRequiredViewAsType(source, R.id.fanweivalue, "field 'fanweivalue'", TextView.class);
    target.numZmove = Utils.findRequiredViewAsType(source, R.id.num_zmove, "field 'numZmove'", EditText.class);
    // This is a method-only binding: no field is assigned, so this view is reachable only through
    // view2131230848 until unbind.
    view = Utils.findRequiredView(source, R.id.leftS, "method 'onTLFW'");
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTLFW(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightS, "method 'onTLFW'");
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTLFW(p0);
      }
    });
    // left, right, zup, zleft, zright and zdown are bound the same way, with no field, and all
    // route to onViewClicked.
    view = Utils.findRequiredView(source, R.id.left, "method 'onViewClicked'");
    view2131231379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "method 'onViewClicked'");
    view2131231403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zup, "method 'onViewClicked'");
    view2131231937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zleft, "method 'onViewClicked'");
    view2131231047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zright, "method 'onViewClicked'");
    view2131231060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zdown, "method 'onViewClicked'");
    view2131233091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EleMachingEdite target = this.target;
    // A second unbind fails here instead of writing through a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding stops referencing the activity before the fields are touched.
    this.target = null;

    // Only the fields set in the constructor are nulled; the eight clickable views without fields
    // appear only in the listener removals below.
    target.up = null;
    target.down = null;
    target.numMove = null;
    target.keyName = null;
    target.xian1 = null;
    target.xian2 = null;
    target.xian3 = null;
    target.choicetQx = null;
    target.ok = null;
    target.clean1 = null;
    target.startorstop = null;
    target.clean2 = null;
    target.mcurrentKeycode = null;
    target.mcurrentFreq = null;
    target.mfreqDianji = null;
    target.mfreqResult = null;
    target.musicename = null;
    target.fanweivalue = null;
    target.numZmove = null;

    // Each saved view drops its listener; skipping one would leave that view able to call into the
    // activity after unbind.
    view2131231565.setOnClickListener(null);
    view2131231565 = null;
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    view2131231930.setOnClickListener(null);
    view2131231930 = null;
    view2131230890.setOnClickListener(null);
    view2131230890 = null;
    view2131231549.setOnClickListener(null);
    view2131231549 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;
    view2131231379.setOnClickListener(null);
    view2131231379 = null;
    view2131231403.setOnClickListener(null);
    view2131231403 = null;
    view2131231937.setOnClickListener(null);
    view2131231937 = null;
    view2131231047.setOnClickListener(null);
    view2131231047 = null;
    view2131231060.setOnClickListener(null);
    view2131231060 = null;
    // zdown is the last of the fourteen saved views; after this every listener attached in the
    // constructor is gone.
    view2131233091.setOnClickListener(null);
    view2131233091 = null;
  }
}
