/*
 * Receives the WeChat SDK's callbacks for this app: onCreate builds the IWXAPI and passes the
 * launching intent to handleIntent, which calls back onResp, and onNewIntent does the same for an
 * intent delivered to a running instance. onResp looks only at pay responses. Success posts a
 * WxPayResult BusEvent carrying errCode on the default EventBus, and any other pay result shows
 * the unpaid toast. The activity finishes after every response.
 */
package com.melveren.cloudpiano.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果回调页（微信按 包名.wxapi.WXPayEntryActivity 启动）：支付成功（errCode 0）时发出 WxPayResult 事件，取消或失败时提示未支付，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api is created here because onNewIntent depends on it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent returns false for an intent the SDK cannot handle, so the screen closes at
        // once instead of staying open empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored first, so later getIntent calls see the newest one rather than the
        // launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onPayFinish, errCode = " + resp.errCode);
        // The type is tested first, so a response to another command neither posts nor toasts but
        // still reaches finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new BusEvent(EventConstat.WxPayResult, resp.errCode));
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Toast.makeText(getApplicationContext(), R.string.order_unpaid, Toast.LENGTH_SHORT).show(); // 取消或失败：报名仍未支付
        }
        finish();
    }
}
