/*
 * Callback that hands the caller an ImageView to load a cover image into.
 */
package com.melveren.cloudpiano.widget.listener;

import android.widget.ImageView;

/**
 * 播放器显示封面图时回调，由调用者加载封面
 */
public interface OnShowThumbnailListener {
    void onShowThumbnail(ImageView ivThumbnail);
}
