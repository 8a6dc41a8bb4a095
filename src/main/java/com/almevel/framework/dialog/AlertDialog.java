/*
 * Dialog whose content is one layout chosen through a Builder. The Builder collects the layout id,
 * theme, cancelable flag, gravity, an optional window animation and the window size. create
 * applies them in one pass: it builds the dialog with the theme, sets the content from a
 * DialogViewHelper, then adjusts the dialog's Window. Showing the dialog is left to the caller.
 */
package com.almevel.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.almevel.framework.R;

/**
 * 自定义布局的对话框，由 Builder 配置布局、位置、动画、宽高
 */
public class AlertDialog extends Dialog {

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context mContext;
        private final int mThemeResId;
        private int mLayoutId;
        private boolean mCancelable = true;
        private int mGravity = Gravity.CENTER;
        /**
         * 0 means no animation style is set, so the theme's own window animations stay in effect.
         */
        private int mAnimations = 0;
        /**
         * Width and height default to WRAP_CONTENT; setWidthAndHeight can replace them with
         * MATCH_PARENT or pixel values.
         */
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            // Uses the framework's own dialog style when no theme is given.
            this(context, R.style.framework_dialog);
        }

        public Builder(Context context, int themeResId) {
            this.mContext = context;
            this.mThemeResId = themeResId;
        }

        /**
         * create reads this id to build the content view, so it must be set before create is
         * called.
         */
        public Builder setContentView(int layoutId) {
            this.mLayoutId = layoutId;
            return this;
        }

        /** 默认的缩放进出动画 */
        public Builder setDefaultAnimations() {
            this.mAnimations = R.style.framework_dialog_anim;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.mGravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext, mThemeResId);
            DialogViewHelper viewHelper = new DialogViewHelper(mContext, mLayoutId);
            // The content view comes from a DialogViewHelper built from mContext and the layout
            // id.
            dialog.setContentView(viewHelper.getContentView());
            dialog.setCancelable(mCancelable);
            Window window = dialog.getWindow();
            // The dialog's window already exists after construction, so gravity, animation and
            // size can all be applied before show.
            window.setGravity(mGravity);
            if (mAnimations != 0) {
                window.setWindowAnimations(mAnimations);
            }
            // The attributes are read, changed and written back with setAttributes so that the new
            // width and height take effect.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth;
            params.height = mHeight;
            window.setAttributes(params);
            return dialog;
        }
    }
}
