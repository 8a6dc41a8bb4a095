/*
 * Wraps a dialog's content view, either inflated from a layout id or supplied directly. Views are
 * found by id, and each one found is cached as a weak reference in a SparseArray keyed by that id.
 * setText and setOnClickLisenter go through getView, so each id is searched for once.
 */
package com.almevel.framework.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DialogViewHelper {

    private View contentView;
    private Context mContext;
    // 以弱引用缓存已查找过的控件
    private SparseArray<WeakReference<View>> mViewReferences;

    public DialogViewHelper(Context context, int viewLayOutId) {
        mContext = context;
        // Inflated with a null parent, so the root's layout params in the XML are not applied
        // until the view is added somewhere.
        contentView = LayoutInflater.from(mContext).inflate(viewLayOutId, null);
        mViewReferences = new SparseArray<WeakReference<View>>();

    }

    public DialogViewHelper(View contentView) {
        this.contentView = contentView;
        mViewReferences = new SparseArray<WeakReference<View>>();

    }

    public View getContentView() {
        return contentView;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * No null check: an id missing from the content view throws NullPointerException here.
     */
    public void setOnClickLisenter(int viewId, View.OnClickListener onClickLisenter) {
        View view = getView(viewId);
        view.setOnClickListener(onClickLisenter);
    }

    /**
     * A missing id is not cached, so it is searched again next time. Once an id is cached, a
     * cleared reference returns null and findViewById is not tried again. The cast is unchecked; a
     * wrong T fails with ClassCastException at the caller.
     */
    public <T extends View> T getView(int viewId) {
        WeakReference<View> weakReference = mViewReferences.get(viewId);
        View view = null;
        if (weakReference == null) {
            view = contentView.findViewById(viewId);
            if (view != null) {
                mViewReferences.put(viewId, new WeakReference<View>(view));
            }
        } else {
            view = weakReference.get();
        }
        return (T) view;
    }

}
