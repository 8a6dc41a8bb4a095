/*
 * Base class for a navigation bar put into an activity's window. The constructor inflates the
 * subclass's layout and sizes it to the status bar height plus 55dp. It inserts the bar at the top
 * of the decor view's first child, then calls apply so the subclass can fill in views from its
 * Parmas. The protected setters skip null text or a zero resource id and null-check views where
 * needed.
 */
package com.almevel.framework.navigationbar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * P carries the builder's settings; the constructor reads its context, and subclasses read the
 * rest in apply.
 */
public abstract class BaseNavigationBar<P extends BaseNavigationBar.Builde.Parmas> implements INavigationBar {

    View navigationView;
    public P mParmas;
    private HashMap<Integer, View> views;

    public BaseNavigationBar(P p){
        this.mParmas = p;
        views = new HashMap<>();
        // getNavigationLayOutId and apply are subclass methods run from this constructor, so
        // subclass field initializers have not run yet; they must rely only on mParmas.
        int navgationBarId = getNavigationLayOutId();
        navigationView = LayoutInflater.from(mParmas.context).inflate(navgationBarId, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
               getStatusBarHeight(mParmas.context) + dp2Px(55));
        navigationView.setLayoutParams(params);
        // The context must be an Activity. Index 0 places the bar above the content already in
        // that container.
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) ((Activity)mParmas.context).getWindow().getDecorView()).getChildAt(0);
        viewGroup.addView(navigationView,0);
        apply(navigationView);
    }

    public int dp2Px(int dp) {
        final float scale =  mParmas.context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Checks the views map first and falls back to findViewById on the inflated bar. The result is
     * cast without a check.
     */
    public <T> T getView(int viewId){
        View view = views.get(viewId);
        if(view == null){
            view = navigationView.findViewById(viewId);
        }
        return (T) view;
    }

    /**
     * Null text leaves the view as the layout defines it. Otherwise the view is made visible, and
     * it must exist.
     */
    protected void setText(int viewId, CharSequence text) {
        if (text != null) {
            TextView textView = getView(viewId);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * A resId of 0 means no image, so the view keeps its layout visibility.
     */
    protected void setImage(int viewId, int resId) {
        if (resId != 0) {
            ImageView imageView = getView(viewId);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resId);
        }
    }

    protected void setOnclick(final int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setBanckgroundColor(int viewId, int color) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // If the platform has no status_bar_height resource, the height stays 0 and the bar is
        // just 55dp tall.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The constructor ignores its context; subclasses build their own Parmas from it.
     */
    public static abstract class Builde {

        /** 导航栏构建参数 **/
        public static abstract class Parmas {
            public Parmas(Context context) {
                this.context = context;
            }

            public Context context;
        }

        public Builde(Context context) {
        }


        /**
         * Building a bar constructs it, and constructing it attaches it to the activity
         * immediately.
         */
        public abstract BaseNavigationBar build();



    }
}
