/*
 * Connects PlayMusicListActivity's view fields and two click handlers to views in its layout, and
 * can detach them again. The constructor looks up each view by id, stores it in the activity, and
 * attaches debounced listeners for the send button and the back row. unbind reverses all of this
 * and may be called only once.
 */
package com.melveren.cloudpiano.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.adapter.WrapRecyclerView;

/**
 * Keeps the target and the two clickable views so that unbind can clear fields and remove
 * listeners later.
 */
public class PlayMusicListActivity_ViewBinding implements Unbinder {
  private PlayMusicListActivity target;

  private View viewBtnSend;

  private View viewLlBack;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public PlayMusicListActivity_ViewBinding(PlayMusicListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an exception that names the field or method when the id is
   * absent or has the wrong type, so a layout change breaks binding at once.
   */
  public PlayMusicListActivity_ViewBinding(final PlayMusicListActivity target, View source) {
    this.target = target;

    target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.sbPlay = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sbPlay'", SeekBar.class);
    target.ivCirclePlay = Utils.findRequiredViewAsType(source, R.id.iv_circle_play, "field 'ivCirclePlay'", CircleImageView.class);
    target.itemSongName = Utils.findRequiredViewAsType(source, R.id.item_song_name, "field 'itemSongName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.llPlay = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    // The field seekBarVol2 is bound to the view with id seekBarVol.
    target.seekBarVol2 = Utils.findRequiredViewAsType(source, R.id.seekBarVol, "field 'seekBarVol2'", SeekBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.llPianoVoice = Utils.findRequiredViewAsType(source, R.id.ll_piano_voice, "field 'llPianoVoice'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBtnSend = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
    // The debouncing listener ignores further clicks until its reset has been posted on the main
    // thread, so a quick double tap calls onBtnSendClicked once.
    viewBtnSend.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnSendClicked();
      }
    });
    viewLlBack = Utils.findRequiredView(source, R.id.ll_back, "method 'onLlBackClicked'");
    // The back row forwards clicks to onLlBackClicked with the same debouncing.
    viewLlBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayMusicListActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    target.flContener = null;
    target.recyclelist = null;
    target.toolbarTitle = null;
    target.sbPlay = null;
    target.ivCirclePlay = null;
    target.itemSongName = null;
    target.tvAuthor = null;
    target.ivPlay = null;
    target.llPlay = null;
    target.seekBarVol2 = null;
    target.tvProgress = null;
    target.llPianoVoice = null;
    target.rlTop = null;
    target.ivBack = null;

    // Removing the listeners drops the anonymous classes that capture the activity, and clearing
    // the fields releases the views.
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
  }
}
