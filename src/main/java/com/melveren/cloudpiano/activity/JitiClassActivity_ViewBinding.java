/*
 * Links JitiClassActivity's annotated fields and its back click to the views in a layout. The
 * constructor looks up each id in the source view, the decor view by default, and assigns the
 * typed fields. It then gives ll_back a debounced listener that calls onViewClicked. unbind nulls
 * every field, removes that listener, and works only once.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class JitiClassActivity_ViewBinding implements Unbinder {
  /**
   * The target stays non-null until unbind, and unbind uses it to detect a second call.
   */
  private JitiClassActivity target;

  /**
   * A reference to the back view is kept so unbind can remove its listener.
   */
  private View llBack;

  public JitiClassActivity_ViewBinding(JitiClassActivity target) {
    // The decor view contains the whole window, so this constructor only finds the views after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public JitiClassActivity_ViewBinding(final JitiClassActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view has the wrong type; the quoted text
    // names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ivPianoClass = Utils.findRequiredViewAsType(source, R.id.iv_piano_class, "field 'ivPianoClass'", ImageView.class);
    target.tvTeachName = Utils.findRequiredViewAsType(source, R.id.tv_teach_name, "field 'tvTeachName'", TextView.class);
    target.tvTeacherMsg = Utils.findRequiredViewAsType(source, R.id.tv_teacher_msg, "field 'tvTeacherMsg'", TextView.class);
    target.tvCourseBrief = Utils.findRequiredViewAsType(source, R.id.tv_course_brief, "field 'tvCourseBrief'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.listClass = Utils.findRequiredViewAsType(source, R.id.list_class, "field 'listClass'", ListView.class);
    target.rlList = Utils.findRequiredView(source, R.id.rl_list, "field 'rlList'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBack = view;
    // The debouncing listener ignores rapid repeat taps, so onViewClicked runs only once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    JitiClassActivity target = this.target;
    // Calling unbind a second time fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.ivPianoClass = null;
    target.tvTeachName = null;
    target.tvTeacherMsg = null;
    target.tvCourseBrief = null;
    target.radioGroup = null;
    target.listClass = null;
    target.rlList = null;
    target.webView = null;
    target.tvTitle = null;
    target.tvCount = null;

    // Removing the listener drops its reference to the activity along with the field.
    llBack.setOnClickListener(null);
    llBack = null;
  }
}
