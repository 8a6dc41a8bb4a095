/*
 * Connects RecommendMusicActivity's annotated fields and five click handlers to the views in its
 * layout, and releases them in unbind. The constructor looks up each required view by id and sets
 * the activity's field. It attaches a debouncing listener that calls the matching handler, and
 * stores every clickable view so unbind can detach its listener. unbind clears the fields and
 * listeners and may run once only.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class RecommendMusicActivity_ViewBinding implements Unbinder {
  private RecommendMusicActivity target;

  private View viewIvPlayMidi;

  private View viewIvBack;

  private View viewBtnSend;

  private View viewLinearLayout;

  private View viewRlBleConnect;

  public RecommendMusicActivity_ViewBinding(RecommendMusicActivity target) {
    // This form searches from the window's decor view, so it needs setContentView to have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public RecommendMusicActivity_ViewBinding(final RecommendMusicActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws an exception that names the field.
    target.ivPianoConnection = Utils.findRequiredViewAsType(source, R.id.iv_piano_connection, "field 'ivPianoConnection'", ImageView.class);
    target.tvPianoConnection = Utils.findRequiredViewAsType(source, R.id.tv_piano_connection, "field 'tvPianoConnection'", TextView.class);
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", RecyclerView.class);
    // iv_play_midi is both a bound field and a click target, so a single lookup serves both.
    // castView checks its type for ivPlayMidi, and the same view gets the onMidiClicked listener.
    view = Utils.findRequiredView(source, R.id.iv_play_midi, "field 'ivPlayMidi' and method 'onMidiClicked'");
    target.ivPlayMidi = Utils.castView(view, R.id.iv_play_midi, "field 'ivPlayMidi'", ImageView.class);
    viewIvPlayMidi = view;
    // DebouncingOnClickListener turns rapid repeat taps into a single handler call, so each tap
    // opens at most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMidiClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIvBackClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
    // btn_send calls onFlashClicked, which reruns the topic request.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onFlashClicked'");
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlashClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout, "method 'onViewClicked'");
    viewLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // rl_ble_connect calls onConnClicked, which opens BleConnectActivity.
    view = Utils.findRequiredView(source, R.id.rl_ble_connect, "method 'onConnClicked'");
    viewRlBleConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RecommendMusicActivity target = this.target;
    // Calling unbind a second time throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields stops the activity from holding its views after unbinding.
    target.ivPianoConnection = null;
    target.tvPianoConnection = null;
    target.flContener = null;
    target.recyclelist = null;
    target.ivPlayMidi = null;

    // Every stored clickable view loses its listener, so none of them keeps a reference to the
    // activity.
    viewIvPlayMidi.setOnClickListener(null);
    viewIvPlayMidi = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewLinearLayout.setOnClickListener(null);
    viewLinearLayout = null;
    viewRlBleConnect.setOnClickListener(null);
    viewRlBleConnect = null;
  }
}
