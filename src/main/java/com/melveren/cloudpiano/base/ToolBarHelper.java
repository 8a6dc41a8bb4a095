/*
 * Builds the screen root used by ToolBarActivity: a full-size FrameLayout holding, in order, a
 * black spacer, the inflated user layout and the toolbar layout. The spacer's height and the user
 * view's top margin both equal the toolbar height, plus the status bar height outside the two
 * listed activities, so content starts below the bar. A theme with windowActionBarOverlay sets
 * both to zero. The constructor's order matters: the root must exist before anything is added, and
 * the toolbar, added last, draws on top. The context must be an Activity, because it is cast to
 * read the component name.
 */
package com.melveren.cloudpiano.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.ScreenUtil;

public class ToolBarHelper {

    private Context mContext;
    /*appcompat types.xml.*/
    private static int[] ATTRS = {R.attr.windowActionBarOverlay, R.attr.actionBarSize};
    /*the layout of ToolBar and userContentView(ContentView).*/
    private FrameLayout mContentView;
    /*user's content view*/
    private View mUserView;
    private Toolbar mToolBar;
    private LayoutInflater mInflater;

    public ToolBarHelper(Context context, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        /*初始化 mContentView*/
        initContentView();
        /*将用户的布局文件解析，并且添加到 contentView 中*/
        initUserView(layoutId);
        /*将 toolbar 解析，添加到 contentView 中*/
        initToolBar();
    }

    private void initContentView() {
        mContentView = new FrameLayout(mContext);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
    }

    /**
     * Sets the user view's top margin to the status bar height alone; the toolbar's own visibility
     * is left unchanged.
     */
    public void hideToolBar() {
        FrameLayout.LayoutParams userParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        userParams.topMargin = ScreenUtil.getStatusBarHeight(mContext);
        mUserView.setLayoutParams(userParams);
        mContentView.requestLayout();
    }

    public void showToolBar() {
        FrameLayout.LayoutParams userParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Recomputes the margin the same way initUserView does. For example, a toolbar height H
        // and status bar height S give H+S, or just H for the two excluded activities.
        int topMargin = (int) (mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));

        String className = ((Activity) mContext).getComponentName().getClassName();
        if (!"com.melveren.cloudpiano.competition.WoksDetailsActivity".equals(className) && !"com.pili.pldroid.playerdemo.WorkDetailActivity".equals(className)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                topMargin += ScreenUtil.getStatusBarHeight(mContext);
            }
        }
        userParams.topMargin = topMargin;

        mUserView.setLayoutParams(userParams);
        mContentView.requestLayout();
    }

    /*初始化 toolbar*/
    private void initToolBar() {
        // Inflating with mContentView as root attaches the layout and returns the root itself, so
        // findViewById searches the whole content view for topbar.
        FrameLayout toolbarContainer = (FrameLayout) mInflater.inflate(R.layout.toolbar, mContentView);
        mToolBar = (Toolbar) toolbarContainer.findViewById(R.id.topbar);
    }

    /*将用户定义的 layout 解析，并且添加到 contentView 中*/
    private void initUserView(int id) {
        mUserView = mInflater.inflate(id, null);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        /*主题设置了 windowActionBarOverlay 时不留出 toolbar 的位置*/
        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(ATTRS);

        // Index 0 of ATTRS is windowActionBarOverlay; a theme without the attribute counts as
        // false.
        boolean overly = typedArray.getBoolean(0, false);
        int toolBarSize = (int) (mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));

        String className = ((Activity) mContext).getComponentName().getClassName();
        if (!"com.melveren.cloudpiano.competition.WoksDetailsActivity".equals(className) && !"com.pili.pldroid.playerdemo.WorkDetailActivity".equals(className)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                toolBarSize += ScreenUtil.getStatusBarHeight(mContext);
            }
        }
        // Recycled once the values are read, as TypedArray requires.
        typedArray.recycle();

        params.topMargin = (overly) ? 0 : toolBarSize;

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.height = (overly) ? 0 : toolBarSize;

        // Black filler sized like the top margin, so the strip behind the toolbar area above the
        // user view is black.
        View view = new View(mContext);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        mContentView.addView(view, params1);

        mContentView.addView(mUserView, params);
    }

    public FrameLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }
}
