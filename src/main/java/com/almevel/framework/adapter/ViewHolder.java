/*
 * RecyclerView holder that looks up each child view by id once and caches it in a SparseArray. It
 * offers chainable setters for text, visibility and images. Network images go through
 * HolderImageLoader, a subclass supplied by the caller that carries the path and does the actual
 * display.
 */
package com.almevel.framework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 RecyclerView 的 ViewHolder，缓存已查找过的控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to the child found under itemView; getView fills it lazily.
     */
    private SparseArray<View> mViews;

    public ViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A miss calls findViewById and stores the result. When the id is absent the stored value
        // is null, so later lookups for that id search again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view, otherwise a
        // ClassCastException is thrown at the assignment.
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resourceId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resourceId);
        return this;
    }

    /**
     * 网络图片交给调用者指定的加载框架显示
     */
    public ViewHolder setImageByUrl(int viewId, HolderImageLoader imageLoader) {
        ImageView imageView = getView(viewId);
        // The loader's own path is handed back into its displayImage, together with the row's
        // context.
        imageLoader.displayImage(itemView.getContext(), imageView, imageLoader.getPath());
        return this;
    }

    public void setOnIntemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    /**
     * 图片加载，与具体的图片加载框架解耦
     */
    public static abstract class HolderImageLoader {
        /**
         * Path given at construction and passed to displayImage by setImageByUrl.
         */
        private String mPath;

        public HolderImageLoader(String path) {
            this.mPath = path;
        }

        public String getPath() {
            return mPath;
        }

        public abstract void displayImage(Context context, ImageView imageView, String path);
    }
}
