/*
 * Binds MusicHomeFragment's views by id and routes two clicks into its methods, using ButterKnife
 * helpers that fail on a missing required view. The constructor stores each view on the fragment
 * and keeps the two clickable views locally so unbind can detach them. unbind clears everything
 * once and rejects a second call.
 */
package com.melveren.cloudpiano.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class MusicHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; its null state is how a repeated unbind is detected.
   */
  private MusicHomeFragment target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View ivPlayMidiView;

  private View ivReFreshView;

  public MusicHomeFragment_ViewBinding(final MusicHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.swipeMusichome = Utils.findRequiredViewAsType(source, R.id.swipe_musichome, "field 'swipeMusichome'", SwipeRefreshLayout.class);
    // Looked up once and used both for the field and for the click handler; the description string
    // names both for the error message.
    view = Utils.findRequiredView(source, R.id.iv_play_midi, "field 'ivPlayMidi' and method 'onPlayClicked'");
    target.ivPlayMidi = Utils.castView(view, R.id.iv_play_midi, "field 'ivPlayMidi'", ImageView.class);
    ivPlayMidiView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap calls
    // onPlayClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    target.lvMusicHome = Utils.findRequiredViewAsType(source, R.id.lv_music_home, "field 'lvMusicHome'", ListView.class);
    // This view gets only a click handler and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_reFresh, "method 'onViewClicked'");
    ivReFreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MusicHomeFragment target = this.target;
    // The first unbind nulls target, so a second call reaches this check and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be freed while the
    // fragment object lives on.
    target.flContener = null;
    target.swipeMusichome = null;
    target.ivPlayMidi = null;
    target.lvMusicHome = null;

    // Listeners are removed so the views no longer point back into the fragment through these
    // anonymous classes.
    ivPlayMidiView.setOnClickListener(null);
    ivPlayMidiView = null;
    ivReFreshView.setOnClickListener(null);
    ivReFreshView = null;
  }
}
