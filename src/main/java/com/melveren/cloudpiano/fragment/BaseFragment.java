/*
 * Common base for the app's fragments: it stores the attached activity as the context, registers
 * with EventBus in onCreate and unregisters in onDestroy, and creates a CallBackProxy for Retrofit
 * requests plus a NetHelper that reports to httpHandler. Its default OnSuccess, OnFailed and
 * OnOtherException stop the host BaseActivity's progress dialog, so subclasses that override them
 * call super first. httpHandler turns each message Bundle into a BaseBean and passes it to
 * handleHttpMessage, which is empty here. The openActivity helpers build explicit or action
 * intents, and onResume and onPause report the class name through UmengUtils.
 */
package com.melveren.cloudpiano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.CallBackProxy;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitCallBack;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.UmengUtils;

import de.greenrobot.event.EventBus;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, RetrofitCallBack {
    public Context context;
    protected CallBackProxy mcallpolicy;
    public MyApplication application;
    public NetHelper netHelper;
    /**
     * 是否初始化
     */
    public boolean isAllInit = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getContext returns this field, so it is null until the fragment is attached.
        context = activity;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the onEvent(BusEvent) declared below gives
        // every subclass at least one event method for this registration.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        mcallpolicy = new CallBackProxy();
        application = MyApplication.newInstance();
        // The flag keeps NetHelper from being rebuilt if onCreate runs again on the same instance.
        if (!isAllInit) {
            netHelper = new NetHelper(getActivity(), this.httpHandler);
            isAllInit = true;
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * @return 返回上下文
     */
    @Override
    public Context getContext() {
        // Returns the activity stored in onAttach rather than the host's context.
        return context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseMemory();

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases what mcallpolicy handed out to subclasses through getCallbackInstance.
        mcallpolicy.unRegisterCallback();

        super.onDestroy();
    }

    /**
     * 释放内存
     */
    public void releaseMemory() {
        System.gc();
    }

    /**
     * @param id
     * @return View
     */
    public View findViewById(int id) {
        // Valid only while the fragment has a view, since getView() is null before onCreateView
        // and after onDestroyView.
        return getView().findViewById(id);
    }

    /**
     * @param clazz 打开Activity
     */
    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    /**
     * @param clazz  打开Activity
     * @param bundle 传递参数
     */
    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * @param action 打开Activity
     */
    public void openActivity(String action) {
        openActivity(action, null);
    }

    /**
     * @param action 打开Activity
     * @param bundle 传递参数
     */
    public void openActivity(String action, Bundle bundle) {
        // Implicit intent resolved by action string, so no context is needed to build it.
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * @param clazz  打开Activity
     * @param bundle 传递参数
     */
    public void openActivityResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getContext(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result is delivered to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 友盟
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onResumeToFragment(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onPauseToFragment(getClass().getName());
    }

    @Override
    public void OnSuccess(HttpUrl url, Object json) {
        try {
            // The cast and the dialog call sit inside a try, so any exception from either is
            // printed instead of leaving the callback.
            BaseActivity mActivity = (BaseActivity) getActivity();
            if (mActivity != null) mActivity.stopProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailed(int requestcode, String failedString) {
        BaseActivity baseActivity = (BaseActivity)getActivity();
        if (baseActivity != null) {
            baseActivity.stopProgressDialog();
        }
    }

    @Override
    public void OnOtherException(int requestcode, String failedString) {
        BaseActivity baseActivity = (BaseActivity)getActivity();
        if (baseActivity != null) {
            baseActivity.stopProgressDialog();
        }
    }
    //====================handler异步处理返回的json start ===========
    Handler httpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean baseBean = new BaseBean();
            Bundle b = msg.getData();
            try {
                // Expects the keys isSuccess, content, requestCode and status in the message
                // Bundle.
                boolean isSuccess = b.getBoolean("isSuccess");
                String content = b.getString("content");
                int requestcode = b.getInt("requestCode");
                int status = b.getInt("status");

                // Only status 200 is parsed; any other status that raises no exception reaches no
                // handler at all.
                if (200 == status) {
                    baseBean.setRequestCode(requestcode);
                    baseBean.setIsSuccess(isSuccess);
                    baseBean.setStatusCode(status);
                    // nextValue picks the type from the first token: "{...}" gives a JSONObject,
                    // "[...]" gives a JSONArray, and a bare word or number falls through to
                    // setContent; empty content throws and lands in the catch.
                    Object jsonObject = new JSONTokener(content).nextValue();
                    if (jsonObject instanceof JSONObject) {
                        baseBean.setJsonObject((JSONObject) jsonObject);
                    } else if (jsonObject instanceof JSONArray) {
                        baseBean.setJsonArray((JSONArray) jsonObject);
                    } else {
                        baseBean.setContent(content);
                    }
                    Log.e("result", baseBean.toString());
                    handleHttpMessage(baseBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error bean carries the raw content as its message, or the net_error string
                // when msg.what is NET_FAILURE. It is still marked successful when status equals
                // STATUS_200, for example a 200 reply whose content fails to parse.
                BaseBean errorBean = new BaseBean();
                int status = b.getInt("status");
                errorBean.setStatusCode(status);
                errorBean.setReplyMsg(b.getString("content"));
                if (msg.what == NetConstant.NET_FAILURE) {
                    errorBean.setReplyMsg(getResources().getString(R.string.net_error));
                }
                errorBean.setIsSuccess(false);
                errorBean.setReplyCode(status);
                if (NetConstant.STATUS_200 == status) {
                    errorBean.setIsSuccess(true);
                }
                handleHttpMessage(errorBean);
            }

        }
    };

    /**
     * Hook for subclasses to receive parsed or error beans from httpHandler.
     */
    public void handleHttpMessage(BaseBean message) {
        // 处理接受到的返回数据
    }

    public void onEvent(BusEvent event) {

    }
//====================handler异步处理返回的json end ===========

}
