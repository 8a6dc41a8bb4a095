/*
 * Toast helpers like ToastUtil, but most text toasts are centred. The custom dialog-style toast is
 * sized from the given context's screen width, and the no-network toast is built anew on each
 * call.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.cloudpiano.R;

/**
 * Toast 统一管理类
 */
public class ToastUtils {

    // Toast
    private static Toast mToast;

    public static void showToast(Context context, String text) {
        mToast =  Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // setText repeats the text already passed to makeText.
        mToast.setText(text);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showCenterToast(Context context, String text){
        mToast =  Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Centred, then shifted 50 px along x.
        mToast.setGravity(Gravity.CENTER,50,0);
        mToast.setText(text);
        mToast.show();
    }

    public static void showLongToast(Context context, String text){
        mToast =  Toast.makeText(context, text, Toast.LENGTH_LONG);
        mToast.setText(text);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showMyToast(Context context, String msg) {  //全局弹窗
        //创建一个Toast提示消息
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        //设置Toast提示消息在屏幕上的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_play_tip, null);
        view.setBackgroundColor(context.getResources().getColor(R.color.white));
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_view);
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        // The screen width is measured from the context passed in; on a 1080 px screen the box is
        // 1015 px wide.
        params.width = ScreenUtil.getScreenWidth(context) - 65;
        TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView text = (TextView) view.findViewById(R.id.tv_dsc);
        Button dialogOk = (Button) view.findViewById(R.id.btn_sure);
        Button dialogCancel = (Button) view.findViewById(R.id.btn_cancel);
        title.setText("连接提醒");
        text.setText("你的蓝牙连接已断开");
        dialogCancel.setText(R.string.connect_giveup);
        dialogOk.setVisibility(View.GONE);
        dialogCancel.setVisibility(View.GONE);
        //将自定义的View设置为toast的View
        toast.setView(view);
        //显示toast
        toast.show();
    }

    public static void showNoNetToast(Context context) {  //全局弹窗
        //创建一个Toast提示消息
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_no_net, null);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
