/*
 * Shows a layout resource as a focusable PopupWindow. Both constructors run init first, so the
 * window exists before any other call. getView finds child views under rootView and caches them by
 * id in a SparseArray, so each id is searched once. The show, dismiss and isShowing methods pass
 * straight to the window, and any click on the root view dismisses it.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopUtils {

    /**
     * Used only while inflating the layout in init.
     */
    private Context mContext;
    private PopupWindow popWindow;
    /**
     * Cache from view id to view, filled lazily by getView.
     */
    private SparseArray<View> mViews;

    /**
     * Root of the inflated layout; public so callers can reach it directly as well as through
     * getView.
     */
    public ViewGroup rootView;

    public PopUtils(Context context, int layoutRes) {
        this.mContext = context;
        this.mViews = new SparseArray<>();
        init(layoutRes, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Unlike the two-argument form, this sizes the window MATCH_PARENT in both width and height
     * instead of WRAP_CONTENT.
     */
    public PopUtils(Context context, int layoutRes, int type) {
        this.mContext = context;
        this.mViews = new SparseArray<>();
        init(layoutRes, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // If findViewById returns null, null is stored, so the next call for that id searches the
        // tree again.
        View view = mViews.get(viewId);
        if(view == null) {
            view = rootView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
    private void init(int layoutRes, int size) {
        // Inflated with a null parent, so layout params on the XML root are not applied; the cast
        // requires the layout root to be a ViewGroup.
        rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(
                layoutRes, null, false);
        // The same size is used for width and height, and the final true makes the window
        // focusable.
        popWindow = new PopupWindow(rootView, size, size, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // 0x000000 has a zero alpha byte, so the background is fully transparent.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 点击popwindow内容后关闭
                popWindow.dismiss();
            }
        });
    }
    public void showAsDropDown(View view) {
        popWindow.showAsDropDown(view);
    }
    public void showAsDropDown(View view, int x, int y) {
        popWindow.showAsDropDown(view, x, y);
    }
    public void showAsDropDown(View view, int x, int y, int gravity) {
        popWindow.showAsDropDown(view, x, y, gravity);
    }

    /**
     * @param parent
     * @param gravity
     *          重力
     * @param x
     * @param y
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popWindow.dismiss();
    }

    public boolean isShowing(){
        return popWindow.isShowing();
    }
}
