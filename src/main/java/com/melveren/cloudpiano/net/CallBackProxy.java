/*
 * Adapts a Retrofit callback for GsonBaseBean responses to a UI-side RetrofitCallBack, sorting
 * each result into success, server-reported failure, HTTP error or transport exception. The UI
 * callback sits in a field that the Retrofit callback reads only when a response arrives, so
 * unRegisterCallback can detach it while a request is still in flight.
 */
package com.melveren.cloudpiano.net;

import android.util.Log;

import com.melveren.cloudpiano.bean.GsonBaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 对于OkRetrofit的统一回调封装，包括请求成功，请求失败，请求异常，对于HTTP请求导致的错误需要做统一封装
 */

public class CallBackProxy {

    private RetrofitCallBack mUICallback = null;//UI回调对象
    private Callback mretrofitCallback = null;

    public Callback getCallbackInstance(RetrofitCallBack uiCallBack){
        // Each call replaces the UI target; because every returned Retrofit callback reads this
        // field at response time, earlier callbacks from the same proxy also report to the newest
        // UI callback.
        mUICallback = uiCallBack;
        mretrofitCallback = getCallBack();
        return mretrofitCallback;
    }


    private Callback<GsonBaseBean> getCallBack(){
        return new Callback<GsonBaseBean>() {
            @Override
            public void onResponse(Call<GsonBaseBean> call, Response<GsonBaseBean> response) {    //声明内部类处理UI事件
                // Only exact HTTP 200 is treated as a reply; other 2xx codes take the error
                // branch.
                if (response.code() == 200) {
                    if ("0".equals(response.body().getReplyCode())) {
                        if (mUICallback != null)
                            mUICallback.OnSuccess(call.request().url(), response.body() );
                    }
                    else {
                        if (mUICallback != null) {
                            Log.e("aaa","onFailure" + response.toString());
                            // An HTTP 200 whose reply code is not "0" is reported with the fixed
                            // code 999 and the server's reply message.
                            mUICallback.OnFailed(999, response.body().getReplyMsg());
                        }
                    }
                } else {
                    if (mUICallback != null) {
                        // Non-200 statuses go to both OnFailed and OnOtherException with the same
                        // code and message.
                        mUICallback.OnFailed(response.code(), response.message()); //请求失败
                        mUICallback.OnOtherException(response.code(), response.message()); //不同的失败的类型
                    }
                }

            }

            @Override
            public void onFailure(Call<GsonBaseBean> call, Throwable throwable) {
                Log.e("aaa","onFailure" + throwable);
                if (mUICallback != null) {
                    // Network or conversion exceptions use the fixed code 1001 with the exception
                    // message appended.
                    mUICallback.OnFailed(1001, "服务请求失败" + throwable.getMessage()); //请求异常
                }
            }
        };
    }

    /**
     * 解绑UI界面的回调对象，防止内存泄露
     */
    public void unRegisterCallback(){
        mUICallback = null;
    }

}
