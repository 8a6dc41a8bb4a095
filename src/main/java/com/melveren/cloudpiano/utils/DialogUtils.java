/*
 * Builds and shows the app's pop-up dialogs and sends their button taps to one caller-supplied
 * Callback. Each init method builds a dialog, stores its decor view in rootView, shows it and
 * returns it. After that, setText, setImageResource and getView look up child views under that
 * rootView. The show methods instead build CircleDialog fragments or platform AlertDialogs and
 * keep them in dialogFragment or alertDialog, so their button handlers can dismiss them. Positive
 * buttons call confim(); cancel buttons call cancle() only when the callback also implements
 * CancleCallback.
 */
package com.melveren.cloudpiano.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.util.DensityUtil;
import com.mylhyl.circledialog.CircleDialog;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.almevel.framework.dialog.AlertDialog;

public class DialogUtils {
    private Context mContext;
    private AlertDialog mAlertDialog;
    /**
     * Caches child views by id for getView. Entries are never removed, so a view found under one
     * rootView is still returned after a later init call replaces rootView.
     */
    private SparseArray<View> mViews;
    /**
     * Decor view of the dialog built most recently by an init method. It is null until one of them
     * runs; setText and setImageResource check for that, but getView does not.
     */
    private ViewGroup rootView;
    /**
     * One listener shared by every dialog this object shows. Handlers read it at tap time, so
     * replacing it also changes what an already open dialog calls.
     */
    private Callback callBack;
    /**
     * Most recent platform dialog from showPlaySettingDialog or showConnectDialog, read by their
     * button handlers when tapped.
     */
    private Dialog alertDialog;
    /**
     * Most recent CircleDialog fragment; each positive-button handler dismisses it after calling
     * confim().
     */
    private DialogFragment dialogFragment;
    /**
     * 初始化弹窗工具
     *
     * @param c
     */
    public DialogUtils(Context c) {
        mContext = c;
        mViews = new SparseArray<>();
    }

    /**
     * 对外提供接口
     *
     * @param calBack
     */
    public void setCallBack(Callback calBack) {
        this.callBack = calBack;
    }

    /**
     * 动态设置按钮文本字
     */
    public void setText(int resId, String text) {
        // Does nothing before an init method has set rootView. The view with resId must be a
        // TextView, or the cast throws.
        if (rootView != null) {
            ((TextView) getView(resId)).setText(text);
        }
    }


    /**
     * 动态设置图片
     */
    public void setImageResource(int resId, int imageId) {
        if (rootView != null) {
            ((ImageView) getView(resId)).setImageResource(imageId);
        }
    }


    /**
     * Returns the cached view for viewId, or finds it under rootView and caches it. T is an
     * unchecked cast, so the caller's declared type must match the real view. A null from
     * findViewById is stored, but get then yields null again, so the next call searches once more.
     */
    public <T extends View> T getView(int viewId) {
        // 获取view
        View view = mViews.get(viewId);
        if (view == null) {
            // Throws NullPointerException if no init method has set rootView yet.
            view = rootView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Builds a centred, non-cancelable dialog from layoutId, shows it and exposes its views
     * through getView.
     */
    public AlertDialog initDialog(int layoutId) {
        mAlertDialog = new AlertDialog.Builder(mContext)
                .setContentView(layoutId)
                .setDefaultAnimations().setGravity(Gravity.CENTER).setCancelable(false)
                .setWidthAndHeight((int) (ScreenUtil.getScreenWidth(mContext) * 0.9), WindowManager.LayoutParams.WRAP_CONTENT)
                .create();
        rootView = (ViewGroup) mAlertDialog.getWindow().getDecorView();
        mAlertDialog.show();
        // Applied after show(), this replaces the 90%-of-screen width given to the builder. The
        // window ends up DensityUtil.dip2px(mContext, 260) wide and as tall as its content.
        mAlertDialog.getWindow().setLayout(DensityUtil.dip2px(mContext,260),ViewGroup.LayoutParams.WRAP_CONTENT);
        return mAlertDialog;
    }


    /**
     * Same as initDialog(int), but anchored to the top of the screen, with FLAG_TRANSLUCENT_STATUS
     * added to the window.
     */
    public AlertDialog initTopDialog(int layoutId) {
        mAlertDialog = new AlertDialog.Builder(mContext)
                .setContentView(layoutId)
                .setDefaultAnimations().setGravity(Gravity.TOP).setCancelable(false)
                .setWidthAndHeight((int) (ScreenUtil.getScreenWidth(mContext) * 0.9), WindowManager.LayoutParams.WRAP_CONTENT)
                .create();
        rootView = (ViewGroup) mAlertDialog.getWindow().getDecorView();
        mAlertDialog.show();
        Window window=mAlertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The flag is OR-ed in, so flags already set on the window stay set.
        lp.flags |=WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(lp);
        window.setAttributes(lp);
        mAlertDialog.getWindow().setLayout(DensityUtil.dip2px(mContext,260),ViewGroup.LayoutParams.WRAP_CONTENT);
        return mAlertDialog;
    }

    public AlertDialog initDialog(String title, String content) {
        return initDialog(title, content, null, null);
    }

    /**
     * Uses the AndroidX AlertDialog with the my_dialog style; flag decides whether the dialog can
     * be cancelled.
     */
    public androidx.appcompat.app.AlertDialog initDialog(int layoutId,boolean flag) {
        // This local variable shadows the mAlertDialog field, so the field keeps its previous
        // dialog and only rootView is updated.
        androidx.appcompat.app.AlertDialog mAlertDialog = new androidx.appcompat.app.AlertDialog.Builder(mContext,R.style.my_dialog)
                .setView(layoutId)
                .setCancelable(flag)
                .create();
        rootView = (ViewGroup) mAlertDialog.getWindow().getDecorView();
        mAlertDialog.show();
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
        // The width comes from the size350 dimension, converted to pixels by getDimension and
        // truncated to int.
        mAlertDialog.getWindow().setLayout(
                (int) mContext.getResources().getDimension(R.dimen.size350),ViewGroup.LayoutParams.WRAP_CONTENT);
        return mAlertDialog;
    }

    public AlertDialog initDialog(String content) {
        return initDialog(null, content, null, null);
    }


    /**
     * Fills the shared dialog_text layout. A null or empty title hides the whole ll_view
     * container, and null or empty button texts fall back to R.string.confirm and R.string.cancel.
     * Example: initDialog("hi") passes a null title, so ll_view is GONE, tv_dsc shows "hi" and
     * both buttons show the default strings.
     */
    public AlertDialog initDialog(String title, String content, String okText, String cancelText) {
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.dialog_white)
                .setContentView(R.layout.dialog_text)
                .setDefaultAnimations().setGravity(Gravity.CENTER).setCancelable(false)
                .setWidthAndHeight((int) (ScreenUtil.getScreenWidth(mContext) * 0.9), WindowManager.LayoutParams.WRAP_CONTENT)
                .create();
        rootView = (ViewGroup) mAlertDialog.getWindow().getDecorView();
        TextView tv_dialog_title = rootView.findViewById(R.id.tv_dialog_title);
        TextView tv_dsc = rootView.findViewById(R.id.tv_dsc);
        Button btn_cancel = rootView.findViewById(R.id.btn_cancel);
        Button btn_sure = rootView.findViewById(R.id.btn_sure);
        if (TextUtils.isEmpty(title))
            rootView.findViewById(R.id.ll_view).setVisibility(View.GONE);
        else
            tv_dialog_title.setText(title);
        tv_dsc.setText(content);
        if (TextUtils.isEmpty(okText))
            btn_sure.setText(R.string.confirm);
        else
            btn_sure.setText(okText);
        if (TextUtils.isEmpty(cancelText))
            btn_cancel.setText(R.string.cancel);
        else
            btn_cancel.setText(cancelText);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                if (callBack != null) {
                    callBack.confim();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // A plain Callback gets nothing on cancel; only a CancleCallback hears it.
                if (callBack != null&&callBack instanceof CancleCallback) {
                    ((CancleCallback)callBack).cancle();
                }
            }
        });
        // Shown only after the texts and listeners are in place; the width is then fixed the same
        // way as in initDialog(int).
        mAlertDialog.show();
        mAlertDialog.getWindow().setLayout(DensityUtil.dip2px(mContext,260),ViewGroup.LayoutParams.WRAP_CONTENT);
        return mAlertDialog;
    }


    /**
     * Loading dialog: top-anchored, non-cancelable, with Glide playing loading_anim into iv_1.
     * Unlike the other init methods it keeps the builder's 90%-of-screen width. No button closes
     * it, so the caller must dismiss the returned dialog.
     */
    public Dialog initDialog() {
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.dialog_white)
                .setContentView(R.layout.image_dialog)
                .setDefaultAnimations().setCancelable(false).setGravity(Gravity.TOP)
                .setWidthAndHeight((int) (ScreenUtil.getScreenWidth(mContext) * 0.9), WindowManager.LayoutParams.WRAP_CONTENT)
                .create();
        rootView = (ViewGroup) mAlertDialog.getWindow().getDecorView();
        // getView works here because rootView was set on the previous line; this also caches iv_1
        // in mViews.
        ImageView imageView = getView(R.id.iv_1);
        Glide.with(mContext).load(R.drawable.loading_anim).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        mAlertDialog.show();
        return mAlertDialog;
    }

    /**
     * Two-button CircleDialog, shown through the activity's support FragmentManager.
     */
    public void showDialog(AppCompatActivity context, String text) {
        dialogFragment = new CircleDialog.Builder()
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setInputManualClose(true)
                .setText(text)
                .setNegative(context.getString(R.string.cancel), v ->{
                    if (callBack != null && callBack instanceof CancleCallback) {
                        ((CancleCallback) callBack).cancle();
                    }
                })
                .setPositive(context.getString(R.string.confirm), v ->{
                    if (callBack != null) {
                        callBack.confim();
                    }
                    // dialogFragment is assigned when show() returns, before any tap. The lambda
                    // therefore dismisses this dialog, unless another show method has replaced the
                    // field since then.
                    dialogFragment.dismiss();
                })
                .show(context.getSupportFragmentManager());
    }

    /**
     * Variant with a single button labelled in the code, which calls confim() and then dismisses.
     */
    public void showDialog(AppCompatActivity context, String text,boolean b) {
        dialogFragment = new CircleDialog.Builder()
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setInputManualClose(true)
                .setText(text)
                .setPositive("知道了", v ->{
                    if (callBack != null) {
                        callBack.confim();
                    }
                    dialogFragment.dismiss();
                })
                .show(context.getSupportFragmentManager());
    }

    /**
     * 固件升级失败弹窗提示
     *
     * @param context
     */
    public void showFirmwareUpdateFailDialog(AppCompatActivity context) {
        // The title, message and button text are fixed strings; only the colours come from
        // resources.
        dialogFragment = new CircleDialog.Builder()
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setInputManualClose(true)
                .setTitle("固件升级失败")
                .setTitleColor(context.getResources().getColor(R.color._3c3c3c))
                .setText("请等待5分钟后重试")
                .setTextColor(context.getResources().getColor(R.color._999999))
                .setPositive("确定", v ->{
                    if (callBack != null) {
                        callBack.confim();
                    }
                    dialogFragment.dismiss();
                })
                .show(context.getSupportFragmentManager());
    }

    /*****
     * 设置自动调试弹窗
     */
    public void showPlaySettingDialog(AppCompatActivity context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_play_tip, null);
        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        TextView tv_dsc = view.findViewById(R.id.tv_dsc);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        tv_dialog_title.setText("自动调试");
        tv_dsc.setText("自动调试时长需30分钟,请保持周围环境安静,过程中请勿触碰钢琴。");
        btn_cancel.setText("取消");
        btn_sure.setText("开始调试");
        // Both handlers read the alertDialog field at tap time. A later showConnectDialog or
        // showPlaySettingDialog call replaces it, and these buttons then dismiss that newer
        // dialog.
        btn_cancel.setOnClickListener(v -> {
            if (alertDialog != null) alertDialog.dismiss();
        });

        btn_sure.setOnClickListener(v -> {
            if (alertDialog != null) alertDialog.dismiss();
            if (callBack != null)
                callBack.confim();
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.alpha = 0.6f;
    }


    /**
     * Titled two-button variant. The negative button has no listener, so cancelling never reaches
     * the callback.
     */
    public void showDialog(AppCompatActivity context, String title, String text) {
        dialogFragment= new CircleDialog.Builder()
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setInputManualClose(true)
                .setTitle(title)
                .setText(text)
                .setNegative(context.getString(R.string.cancel), null)
                .setPositive(context.getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.confim();
                        }
                        dialogFragment.dismiss();
                    }
                })
                .show(context.getSupportFragmentManager());
    }

    /***
     * 蓝牙连接弹窗
     * @param context
     */
    public void showConnectDialog(Context context) {
        // Bluetooth prompt: cancel only dismisses, while confirm dismisses and opens
        // BleConnectActivity.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_play_tip, null);
        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        TextView tv_dsc = view.findViewById(R.id.tv_dsc);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        tv_dialog_title.setText(R.string.ble_connect_tis);
        tv_dsc.setText(R.string.bind_piano_need_ble);
        btn_cancel.setText(R.string.connect_giveup);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) alertDialog.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) alertDialog.dismiss();
                // The intent is built with mContext but started through the passed context.
                context.startActivity(new Intent(mContext, BleConnectActivity.class));
            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // The changed alpha is written back with setAttributes, so the whole dialog window is
        // drawn at 60% opacity.
        layoutParams.alpha = 0.6f;
        alertDialog.getWindow().setAttributes(layoutParams);
    }



    /**
     * Receives the positive-button tap from every dialog in this class.
     */
    public interface Callback {
        void confim();
    }

    /***
     * 取消监听回调
     */
    public interface CancleCallback extends Callback{
        void cancle();
    }
}
