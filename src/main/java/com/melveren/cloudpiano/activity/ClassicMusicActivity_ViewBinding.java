/*
 * Binds the views of a classic-music screen to fields of ClassicMusicActivity and routes clicks on
 * four views to its onViewClicked method. The constructor looks up each id under a root view and
 * stores it in the activity, keeping the clickable views in fields of its own. unbind then clears
 * the activity fields and detaches those listeners. Binding has to run after the layout exists,
 * because every lookup requires its view, and unbind can run only once.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.view.CircleImageView;

public class ClassicMusicActivity_ViewBinding implements Unbinder {
  private ClassicMusicActivity target;

  /**
   * Each ...ClickView field keeps a view whose listener is attached here so unbind can remove it;
   * btn_send, iv_last and iv_next are kept only for this and are not copied into the activity.
   */
  private View ivPlayClickView;

  private View btnSendClickView;

  private View ivLastClickView;

  private View ivNextClickView;

  /**
   * Searches from the window's decor view, so any view in the content layout is found, provided
   * setContentView has already run.
   */
  public ClassicMusicActivity_ViewBinding(ClassicMusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassicMusicActivity_ViewBinding(final ClassicMusicActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the id is missing or the view
    // has another type, naming the field that failed.
    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.seekBarVol = Utils.findRequiredViewAsType(source, R.id.seekBarVol, "field 'seekBarVol'", SeekBar.class);
    target.textViewVol = Utils.findRequiredViewAsType(source, R.id.textViewVol, "field 'textViewVol'", TextView.class);
    target.llPianoVoice = Utils.findRequiredViewAsType(source, R.id.ll_piano_voice, "field 'llPianoVoice'", LinearLayout.class);
    target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", RecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    target.sbPlay = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sbPlay'", SeekBar.class);
    target.ivCirclePlay = Utils.findRequiredViewAsType(source, R.id.iv_circle_play, "field 'ivCirclePlay'", CircleImageView.class);
    target.itemSongName = Utils.findRequiredViewAsType(source, R.id.item_song_name, "field 'itemSongName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    // iv_play is both a field and a click target, so it is fetched once as a plain View, cast for
    // the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayClickView = view;
    // Every listener here hands the clicked view to the same onViewClicked, which therefore has to
    // tell play, send, previous and next apart by the view it receives. The debouncing base drops
    // further clicks until the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llPlay = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_last, "method 'onViewClicked'");
    ivLastClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
    ivNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ClassicMusicActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContener = null;
    target.seekBarVol = null;
    target.textViewVol = null;
    target.llPianoVoice = null;
    target.recyclerOrganizationLearning = null;
    target.swipeList = null;
    target.sbPlay = null;
    target.ivCirclePlay = null;
    target.itemSongName = null;
    target.tvAuthor = null;
    target.ivPlay = null;
    target.llPlay = null;

    // The listeners capture the activity, so detaching them stops the views from keeping it
    // reachable after unbind.
    ivPlayClickView.setOnClickListener(null);
    ivPlayClickView = null;
    btnSendClickView.setOnClickListener(null);
    btnSendClickView = null;
    ivLastClickView.setOnClickListener(null);
    ivLastClickView = null;
    ivNextClickView.setOnClickListener(null);
    ivNextClickView = null;
  }
}
