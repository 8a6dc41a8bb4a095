/*
 * Scans QR codes to add a friend and shows the user's own code image. onCreate$original wires the
 * scanner view and asks the server for the user's code by user id; the GETCODE reply is parsed
 * into CodeBean and loaded into iv_mycode. The camera previews and recognises between onStart and
 * onStop; if it cannot open, CAMERA and VIBRATE are requested and scanning restarts once granted.
 * A scan with the expected prefix opens OtherMainActivity for that uid and closes this screen.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.SystemTool;
import com.melveren.cloudpiano.utils.ToastUtil;

/**
 * 类描述：添加好友扫二维码
 */

public class ScanActivity extends Activity implements QRCodeView.Delegate, MHttpUtils.HttpCallback {
    /**
     * Matched in onRequestPermissionsResult against the request made when the camera fails to
     * open.
     */
    private static final int REQUEST_CODE_CAMERA = 999;
    /**
     * Flashlight state as this class last set it, starting off; openLight flips it after each
     * call.
     */
    private boolean isOpen = false;
    private QRCodeView mZxingview;
    private ImageView iv_mycode;

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemTool.setWhiteStatuBarColor(this);
        setContentView(R.layout.activity_qr_code);
        initUI();
        RequestParams params = new RequestParams();
        params.put("id", MyApplication.newInstance().getUserInfo().getId());
        MHttpUtils.connect(this, NetConstant.getCode, params, NetConstant.GETCODE, this);
    }

    private void initUI() {
        mZxingview = (ZXingView) findViewById(R.id.qrcode_zxingview);
        iv_mycode = (ImageView) findViewById(R.id.iv_mycode);
        mZxingview.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZxingview.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZxingview.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        if (mZxingview.isShown()) {
            mZxingview.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        }
        mZxingview.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The prefix is 15 characters, so substring(16) also drops the one character after it;
        // e.g. the prefix, one separator and 42 give uid 42.
        if (result.startsWith("yunshanggangqin")) {
            String uid = result.substring(16);
            //跳转界面
            Intent msgIntent = new Intent(getApplicationContext(), OtherMainActivity.class);
            msgIntent.putExtra("uid", uid);
            // Tells OtherMainActivity to show an add button with the confirm-add label.
            msgIntent.putExtra("add_btn", true);
            msgIntent.putExtra("btn_text", "确认添加");
            startActivity(msgIntent);
            // Finishing means going back from the profile does not return to the scanner.
            finish();
        } else ToastUtil.showLongToast(this, "二维码有误");
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        //申请相机权限，结果在onRequestPermissionsResult中回调
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE}, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is CAMERA because it is first in the requested
        // array; a denied VIBRATE alone does not block scanning.
        if (requestCode == REQUEST_CODE_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mZxingview.startCamera();
            mZxingview.startSpot();
        } else {
            ToastUtil.showToast(this, "打开相机出错");
        }
    }

    public void finishActivity(View view) {
        if (mZxingview.isShown()) {
            mZxingview.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        }
        finish();
    }

    /**
     * 打开关闭闪光灯
     */
    public void openLight(View view) {
        if (isOpen) {
            mZxingview.closeFlashlight();
        } else {
            mZxingview.openFlashlight();
        }
        isOpen = !isOpen;
    }

    @Override
    public void success(int REQCODE, String result) {
        if (NetConstant.GETCODE == REQCODE) {
            CodeBean bean = new Gson().fromJson(result, CodeBean.class);
            // A non-zero replyCode is ignored silently, leaving iv_mycode empty; otherwise
            // resultData.code is passed to ImageLoader as the image URI.
            if (bean.replyCode == 0) {        //成功才展示
                ImageLoader.getInstance().displayImage(bean.resultData.code, iv_mycode, ImageLoadoptions.getfangOptions());
            }
        }
    }

    @Override
    public void fail(int REQCODE, int StatusCode, Throwable error, String result) {
        ToastUtil.showToast(this, "网络请求失败");
    }

    //经织入代码统计耗时后再执行onCreate$original
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScanActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    /**
     * 二维码
     */
    class CodeBean {
        /**
         * Field names match the JSON keys replyCode, replyMsg and resultData.code, which Gson maps
         * by name.
         */
        public int replyCode;
        public String replyMsg;
        public CodeData resultData;

        class CodeData {
            public String code;
        }
    }
}
