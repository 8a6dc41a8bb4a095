/*
 * Base screen that provides shared setup, navigation helpers, progress dialogs and network result
 * handling. onCreate registers the screen with the app's ActivityManager, applies translucent
 * status styling and keeps the screen on. While the static isInit flag is false, it also
 * subscribes to EventBus and creates a NetHelper that posts responses to httpHandler. httpHandler
 * turns each response Bundle into a BaseBean and hands it to handleHttpMessage, and the
 * RetrofitCallBack methods close the dialog and report failures for the other request path.
 * onDestroy releases the callback proxy, the EventBus subscription and the ActivityManager entry.
 */
package com.melveren.cloudpiano.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fourmob.datetimepicker.utils.ScreenUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.melveren.cloudpiano.ActivityManager;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.PianoLockedActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.CallBackProxy;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitCallBack;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.SystemTool;
import com.melveren.cloudpiano.utils.UmengUtils;
import com.melveren.cloudpiano.widget.video.VideoPlayerManager;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        RetrofitCallBack {
    /**
     * Assigned in onCreate; stopProgressDialog and the dialog helpers dereference it, so they need
     * onCreate to have run first.
     */
    public AppCompatActivity mContext;
    /**
     * Static, so one value is shared by every screen; onCreate does the application, inflater,
     * metrics, EventBus and NetHelper setup only while it is false.
     */
    public static boolean isInit = false;
    public LayoutInflater mInflater;
    /**
     * 公共 网络请求
     */
    public NetHelper netHelper;

    public Dialog mProgressDialog = null;
    public DisplayMetrics dm;
    public MyApplication application;

    /**
     * Created fresh for each screen in onCreate and released with unRegisterCallback in onDestroy.
     */
    protected CallBackProxy mcallpolicy;
    /**
     * 获取焦点的控件
     */
    public View focusView;

    /**
     * Pattern gives a four-digit year, then two-digit month and day, separated by hyphens.
     */
    public DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 记录被触摸的控件
     */
    public View.OnTouchListener focusListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            focusView = v;
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and removed in onDestroy, so ActivityManager tracks the
        // screen from creation until destruction.
        ActivityManager.newInstance().pullActivity(this);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContext = this;
        mcallpolicy = new CallBackProxy();
        if (!isInit) {
            application = MyApplication.newInstance();
            mInflater = getLayoutInflater();
            dm = getResources().getDisplayMetrics();
            // The isRegistered check keeps EventBus from rejecting a second registration of the
            // same object.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            netHelper = new NetHelper(this, httpHandler);
        }

        // 开启沉浸模式
        String className = getComponentName().getClassName();
        // The two listed activities skip the translucent status bar and tint setup. ToolBarHelper
        // excludes the same names when it sizes the toolbar, so both lists must change together.
        if (!"com.melveren.cloudpiano.competition.WoksDetailsActivity".equals(className) && !"com.pili.pldroid.playerdemo.WorkDetailActivity".equals(className)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(false);
            tintManager.setStatusBarTintResource(getStatusBarColor());
        }
        ScreenUtils.keepBright(mContext);

        // When width is at least height, as in landscape or on a square screen, the v_black view
        // is hidden if it is in the hierarchy; the null check covers layouts without it.
        if (ScreenUtil.getScreenWidth(mContext) >= ScreenUtil.getScreenHeight(mContext)) {
            View viewById = findViewById(R.id.v_black);
            if (null != viewById) {
                viewById.setVisibility(View.GONE);
            }
        }
    }

    public static final int MSG_RESIZE = 1;
    public static final int BIGGER = 1;
    public static final int SMALLER = 2;

    protected static final String PREF_FIRST_OPEN = "PREF_FIRST_OPEN";
    AlertDialog.Builder builder;

    @Override
    public void onClick(View v) {

    }

    /**
     * Adds or clears FLAG_TRANSLUCENT_STATUS in the window attributes; the final setAttributes
     * applies either change.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
            win.setAttributes(winParams);
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResumeToActivity(this);
    }

    /**
     * Goes through the getRunningTasks proxy, so after the first query it reads the cached list.
     * Returns the top activity class of the first task, or an empty string when the list is null
     * or empty.
     */
    String getRunningActivityName() {
        final android.app.ActivityManager activityManager = (android.app.ActivityManager) this.getSystemService(
                Context.ACTIVITY_SERVICE);
        final List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = com.melveren.cloudpiano.base.BaseActivity$_boostWeave.com_melveren_cloudpiano_privacy_MethodProxy_mineGetRunningTasks(
                activityManager, 1);
        if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
            return runningTaskInfos.get(0).topActivity.getClassName();
        }
        return "";
    }

    /**
     * Status bar colour resource for subclasses to override; white by default.
     */
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPauseToActivity(this);
    }

    /**
     * EventBus delivers posted strings here through the onEvent method name; the string onLogin
     * opens the code login screen.
     */
    public void onEvent(String event) {
        if ("onLogin".equals(event)) {
            openActivity(CodeLoginActivity.class);
        }
    }
    public void onEvent(BusEvent event) {
        event.getMsg();
        // Wifi payloads are scanned for the F00F1F marker, and the three two-character fields
        // right after it are read as strid, lockid and functionid. For data AAF00F1F010001 the
        // marker is at index 2, which gives strid 01, lockid 00 and functionid 01. At least six
        // characters must follow the marker.
        if ("Wifi".equals(event.msg)) {
            String data = event.getData().toString();
            int length = "F00F1F".length();
            int i = data.indexOf("F00F1F");
            if(i!=-1){
                String substring = data.substring(i);
                String strid = substring.substring(length, length + 2);
                String lockid = substring.substring(length + 2, length + 4);
                String functionid = substring.substring(length + 4, length + 6);
                // When strid and functionid are both 01, a lockid of 00 selects the message with
                // the applet service phone, and any other lockid selects the one with the service
                // phone. In either case the piano service disconnects and PianoLockedActivity
                // opens.
                if ("01".equals(strid) && "01".equals(functionid)) {
                    String showStr = "";
                    if ("00".equals(lockid)) {
                        showStr = "钢琴已锁定，请拨打官方客服联系电话" + SharedPreferencesUtils.getString( "applet_service_phone","")+"进行解锁";
                    } else {
                        showStr = "您的钢琴已锁定，解锁请联系客服" + SharedPreferencesUtils.getString( "service_phone","");

                    }
                    MyPianoService myPianoService = MyApplication.newInstance().getBinder().getMyPianoService();
                    if(myPianoService != null) {
                        myPianoService.disconnectDevice();
                    }
                    Intent intent = new Intent(MyApplication.newInstance(), PianoLockedActivity.class);
                    intent.putExtra("desc_text", showStr);
                    // NEW_TASK is needed because the start goes through the application context
                    // rather than this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.newInstance().startActivity(intent);
                }
            }


        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mcallpolicy.unRegisterCallback();
        EventBus.getDefault().unregister(this);
        ActivityManager.newInstance().destoryActivity(this);
        System.gc();
    }

    //禁止字体调整
    @Override
    public Resources getResources() {
        // Each call resets the configuration to defaults, so the system font scale never reaches
        // layouts. This runs on every getResources call, including the string lookups in this
        // class.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * Builds an explicit intent for the class from the application context and copies any bundle
     * extras.
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getApplicationContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivity(String cls) {
        openActivity(cls, null);
    }

    public void openActivity(String cls, Bundle bundle) {
        // The string becomes the intent action, not a class name, so the target must declare a
        // matching intent filter.
        Intent intent = new Intent(cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Same as openActivity, but the result returns through onActivityResult tagged with req.
     */
    public void openActivityResult(Class<?> cls, Bundle bundle, int req) {
        Intent intent = new Intent(getApplicationContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, req);
    }

    /**
     * Skipped while the app is in the background. Any current dialog is closed first so
     * mProgressDialog tracks a single dialog, and a new one is shown only when the screen is
     * neither finishing nor destroyed.
     */
    public void showProgressDialog(String msg) {
        if (SystemTool.isBackground(this)) {
            return;
        }
        stopProgressDialog();
        if (null != mContext) {
            if (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing()) {
                mProgressDialog = ProgressDialog.show(this, "", msg);
                mProgressDialog.setCancelable(true);
            }
        }
    }

    /**
     * 网络请求加载
     */
    public void showProgressDialog() {
        if (SystemTool.isBackground(this)) {
            return;
        }
        stopProgressDialog();
        // Shows the DialogUtils dialog instead of a ProgressDialog with a message.
        mProgressDialog = new DialogUtils(mContext).initDialog();
    }

    public void showProgressDialog(int msg) {
        if (mContext.isFinishing()) {
            return;
        }
        showProgressDialog(getResources().getString(msg));
    }

    /**
     * Applies the cancel flags to whatever mProgressDialog holds after the show attempt, and does
     * nothing when it is null.
     */
    public void showProgressDialog(String msg, boolean cancelable, boolean CanceledOnTouch) {
        showProgressDialog(msg);
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(CanceledOnTouch);
    }

    public void showProgressDialog(int msg, boolean cancelable, boolean CanceledOnTouch) {
        showProgressDialog(msg);
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(CanceledOnTouch);
    }

    /**
     * Does nothing once the screen is finishing. A showing dialog is dismissed and the field
     * cleared, even if dismissing throws, so the next show starts fresh.
     */
    public void stopProgressDialog() {
        if (mContext.isFinishing()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
                mProgressDialog.cancel();
                mProgressDialog = null;
            } catch (Exception e) {
                mProgressDialog = null;
            }
        }

    }

    /**
     * Created with the thread that builds the activity, so handleMessage runs there; it closes the
     * progress dialog before parsing.
     */
    Handler httpHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            stopProgressDialog();
            Bundle bundle = msg.getData();
            BaseBean mb = new BaseBean();
            boolean isSuccess = bundle.getBoolean("isSuccess");
            String content = bundle.getString("content");
            int requestCode = bundle.getInt("requestCode");
            int statusCode = bundle.getInt("status");

            try {
                mb.setRequestCode(requestCode);
                mb.setIsSuccess(isSuccess);
                mb.setStatusCode(statusCode);
                // JSONTokener decides the shape: an object or array is stored as such, and any
                // other value, such as a bare string or number, keeps the raw content.
                Object json = new JSONTokener(content).nextValue();
                if (json instanceof JSONObject) {
                    mb.setJsonObject((JSONObject) json);
                } else if (json instanceof JSONArray) {
                    mb.setJsonArray((JSONArray) json);
                } else {
                    mb.setContent(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mb = new BaseBean();
                mb.setStatusCode(statusCode);
                mb.setReplyMsg(content);
                //连接不到服务器
                if (msg.what == NetConstant.NET_FAILURE) {
                    mb.setReplyMsg(getResources().getString(R.string.net_error));
                }
                mb.setRequestCode(requestCode);
                mb.setIsSuccess(false);
                mb.setReplyCode(statusCode);

                if (NetConstant.STATUS_200 == statusCode) {
                    mb.setIsSuccess(true);
                }
            }
            // Both branches end here, so handleHttpMessage receives exactly one bean per message.
            handleHttpMessage(mb);
        }
    };

    /**
     * Hook for subclasses; empty by default, so unhandled responses are dropped.
     */
    protected void handleHttpMessage(BaseBean mb) {

    }

    @Override
    public void onBackPressed() {
        // A video player that consumes the back press keeps the screen from closing.
        if (VideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        stopProgressDialog();
    }

    @Override
    public void OnFailed(int code, String msg) {
        stopProgressDialog();
        Log.e("JSON", "OnFailed code:" + code + " msg:" + msg);
        // Because && binds tighter than ||, login is forced only when no uid is stored and the
        // failure is code 999 or 1001 with its matching message. The toast still shows after
        // finish.
        if (TextUtils.isEmpty(application.getUid()) && (code == 999 && "非法操作".equals(msg) || code==1001&&"参数错误".equals(msg))) {
            startActivity(new Intent(this, CodeLoginActivity.class));
            finish();
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnOtherException(int code, String msg) {
        stopProgressDialog();
        Log.e("JSON", "OnOtherException code:" + code + " msg:" + msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
