/*
 * Holds process-wide state for the app: the signed-in user, the connected piano devices, playback
 * settings and cache directories, and it starts third-party SDKs. onCreate initialises shared
 * preferences first, starts the SDKs only if the stored consent flag is set, and builds a video
 * caching proxy. User data is read lazily from preferences as JSON and cached in fields, which
 * setUserInfo and setUserLoginInfo keep in step with storage. Other classes reach the instance
 * through newInstance and read or write its fields directly or through getters.
 */
package com.melveren.cloudpiano.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.trinea.android.view.autoscrollviewpager.ListUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.tencent.bugly.crashreport.CrashReport;
import com.melveren.cloudpiano.ActivityManager;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.entity.UserInfo;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.connect.MyDevice;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    /**
     * 课件播放原音
     */
    public boolean isPlay;

    /**
     * Set in onCreate, so newInstance returns null if called before the application has been
     * created.
     */
    private static MyApplication instance;
    public static MyApplication newInstance() {
        return instance;
    }

    /**
     * The four role checks compare the code from getUserType against 1, 2, 3 and 4. If reading
     * stored user data throws, userType stays null and all four return false.
     */
    public boolean isTeacher() {
        return "2".equals(getUserType());
    }

    public boolean isStudent() {
        return "1".equals(getUserType());
    }

    public boolean isOrgra() {
        return "4".equals(getUserType());
    }

    public boolean isNormal() {
        return "3".equals(getUserType());
    }

    //用户类型
    private String userType = null;
    /**
     * An empty string means no known user; getUid reloads it from stored login data while it is
     * empty.
     */
    public String userId = "";

    public Object moreComment;
    /**
     * Shared by all callers; getUserInfo replaces it on each call with a fresh parse of the stored
     * JSON.
     */
    private static UserInfoData userInfo = new UserInfoData();
    private String userName;
    public String branchId = "";
    //临时获取Activity
    public Activity finalActivity = null;

    public boolean isScreenOff = false;

    public Activity getFinalActivity() {
        return finalActivity;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        RetrofitUtils.mContext = getApplicationContext();
        // Preferences must be initialised before the consent flag below is read.
        initSharedPreferencesUtils();
        // Without the stored hasconfirm flag, initSdk is skipped here and must be called
        // separately.
        if (SharedPreferencesUtils.getBoolean("hasconfirm")) {
            initSdk();
        }
        instance = this;
        // getProxy returns this server, so it is only available after onCreate has run.
        proxy = new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                .build();

        registerActivityLifecycleCallbacks();
    }

    /**
     * 用户同意隐私协议后初始化（启动时已同意，或首页同意时调用）
     */
    public void initSdk() {
        // The image loader is set up last, with the configuration built in initImageLoader.
        StreamingEnv.init(getApplicationContext());
        UmengUtils.preInitUmeng(this);
        UmengUtils.initUmeng(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initImageLoader(getApplicationContext());
    }

    private void registerActivityLifecycleCallbacks() {
        // Counts started minus stopped activities across the app: the count moves from 0 to 1 when
        // the app comes to the foreground and from 1 to 0 when it goes to the background, which is
        // when the two log lines fire.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                mFinalCount++;
                if (mFinalCount == 1) {
                    Log.e("appliction", "从后台回到了前台");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Keeps the most recently resumed activity for getFinalActivity; it is replaced
                // only when another activity resumes.
                finalActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mFinalCount--;
                if (mFinalCount == 0) {
                    Log.e("appliction", "从前台回到了后台");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private int mFinalCount;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before onCreate, so classes outside the primary dex can
        // load during startup.
        MultiDex.install(this);

    }

    private void initSharedPreferencesUtils() {
        // The preferences file is named after the app_name string resource.
        SharedPreferencesUtils.init(this, getResources().getString(R.string.app_name));
        // Clears the stored Bluetooth device name and address on every launch.
        SharedPreferencesUtils.saveString("CONECTBLUEDEVICENAME", "");
        SharedPreferencesUtils.saveString("CONECTBLUEDEVICEADDRES", "");
    }

    /**
     * 初始化环信IM
     */
    @Deprecated
    public void initEaseUI() {
        EaseUI.getInstance().init(this, null);
        // Notification text comes from the message's extension map: only when it has a
        // businessType key are its title and content entries used; otherwise each callback returns
        // an empty string.
        EaseUI.getInstance().getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
            @Override
            public String getTitle(EMMessage emMessage) {
                String businessType = "";
                Map<String, Object> map = emMessage.ext();
                if (map != null && map.containsKey("businessType")) {
                    businessType = map.get("title").toString();
                }
                return businessType;
            }

            @Override
            public int getSmallIcon(EMMessage emMessage) {
                return R.mipmap.app_icon;
            }

            @Override
            public String getDisplayedText(EMMessage emMessage) {
                String businessType = "";
                Map<String, Object> map = emMessage.ext();
                if (map != null && map.containsKey("businessType")) {
                    businessType = map.get("content").toString();

                }
                return businessType;
            }

            @Override
            public String getLatestText(EMMessage emMessage, int i, int i1) {
                String businessType = "";
                Map<String, Object> map = emMessage.ext();
                if (map != null && map.containsKey("businessType")) {
                    businessType = map.get("content").toString();
                }
                return businessType;
            }

            @Override
            public Intent getLaunchIntent(EMMessage emMessage) {
                // Tapping a notification opens MainActivity.
                return new Intent(getApplicationContext(), MainActivity.class);
            }
        });
    }

    /**
     * Each directory path is built lazily under the image loader's cache directory and kept in its
     * field, so creating the directory is attempted only on the first call; getLogPathDir only
     * builds its path and does not create it.
     */
    private  String logDir = "";
    private  String videoDir = "";
    private  String midiDir = "";
    private  String imgDir = "";
    private  String mp3Dir = "";
    private  String appDir = "";

    public String getLogPathDir() {
        if (TextUtils.isEmpty(logDir)) {
            logDir = StorageUtils.getCacheDirectory(this).getPath() + "/log/carodPiano";
        }
        return logDir;
    }

    public String getVideoPathDir() {
        if (TextUtils.isEmpty(videoDir)) {
            videoDir = StorageUtils.getCacheDirectory(this).getPath() + "/video";
            File pathFile = new File(videoDir);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
        }
        return videoDir;
    }

    public String getMp3PathDir() {
        if (TextUtils.isEmpty(mp3Dir)) {
            mp3Dir = StorageUtils.getCacheDirectory(this).getPath() + "/mp3";
            File pathFile = new File(mp3Dir);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
        }
        return mp3Dir;
    }

    public String getMidiPathDir() {
        if (TextUtils.isEmpty(midiDir)) {
            // For a cache directory C the result is C/midi; a second call returns the stored
            // string without touching the file system.
            midiDir = StorageUtils.getCacheDirectory(this).getPath() + "/midi";
            File pathFile = new File(midiDir);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
        }
        return midiDir;
    }

    public String getImgPathDir() {
        if (TextUtils.isEmpty(imgDir)) {
            imgDir = StorageUtils.getCacheDirectory(this).getPath() + "/img";
            File pathFile = new File(imgDir);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
        }
        return imgDir;
    }

    public String getAppPathDir() {
        if (TextUtils.isEmpty(appDir)) {
            appDir = StorageUtils.getCacheDirectory(this).getPath() + "/app";
            File pathFile = new File(appDir);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
        }
        return appDir;
    }
    private static void onCreateConsumer(String c){

    }

    public UserInfoData getUserInfo() {
        Gson gson = new Gson();
        try {
            // Re-reads and re-parses the stored JSON on every call, then refreshes userType and
            // userId from it. A missing record parses to null and is replaced with an empty
            // UserInfoData.
            userInfo = gson.fromJson(SharedPreferencesUtils.getString("userInfo"), UserInfoData.class);
            if (userInfo == null) {
                userInfo = new UserInfoData();
            }
            userType = userInfo.getUserType();
            userId = userInfo.getId();
            // A record without a type is treated as type 3, so isNormal is true for it.
            if (TextUtils.isEmpty(userType)) {
                userType = "3";
            }
        } catch (Exception e) {
            // On a parse error neither userType nor userId is updated, and an empty object is
            // returned.
            e.printStackTrace();
            userInfo = new UserInfoData();
        }
        if (userInfo == null) userInfo = new UserInfoData();
        return userInfo;
    }

    /**
     * Loads user info only while userType is null; after a successful load the cached value is
     * returned without reading preferences.
     */
    public String getUserType() {
        if (userType == null) {
            getUserInfo();
        }
        return userType;
    }

    /**
     * 获取用户登录信息
     */
    public void getUserLoginInfo() {
        Gson gson = new Gson();
        try {
            // Sets userId to the stored login ID, or to an empty string when nothing is stored,
            // the ID is empty or parsing throws.
            if (!TextUtils.isEmpty(SharedPreferencesUtils.getString("userLoginInfo"))) {
                UserInfo userInfo = gson.fromJson(SharedPreferencesUtils.getString("userLoginInfo"), UserInfo.class);
                userId = userInfo.getUserId();
                if (userId == null || "".equals(userId) || userId.length() < 1) {
                    userId = "";
                }
            } else {
                userId = "";
            }
        } catch (Exception e) {
            userId = "";
            e.printStackTrace();
        }
    }

    /**
     * While userId is empty, each call re-reads login data from preferences.
     */
    public String getUid() {
        if (userId == null || "".equals(userId)) {
            getUserLoginInfo();
        }
        return userId;
    }

    public boolean isHasTeacher() {
        return SharedPreferencesUtils.getBoolean("isHasTeacher");
    }

    public void setHasTeacher(boolean isHasTeacher) {
        SharedPreferencesUtils.saveBoolean("isHasTeacher", isHasTeacher);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    HttpProxyCacheServer proxy;

    public HttpProxyCacheServer getProxy() {
        return proxy;
    }

    /**
     * @return true 已登录
     */
    public boolean isLogin() {
        // Both a non-empty user ID and the stored islogin flag are required; either one alone
        // counts as logged out.
        if (TextUtils.isEmpty(getUid()) || !SharedPreferencesUtils.getBoolean("islogin")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 接口登录成功后保存登录信息
     */
    public void setUserLoginInfo(UserInfo userInfo) {
        // Persists the login flag and the record as JSON, then updates the cached ID and type to
        // match.
        setLogin(true);
        SharedPreferencesUtils.saveString("userLoginInfo", new Gson().toJson(userInfo));
        userId = userInfo.getUserId();
        userType = userInfo.getUserType();
    }

    /**
     * 保存用户信息
     */
    public void setUserInfo(UserInfoData userInfo) {
        Gson gson = new Gson();
        // If the new record has a phone number but no password, the password is copied from the
        // record held so far; this must happen before that static record is replaced below.
        if (TextUtils.isEmpty(userInfo.getPassWord())
                && !TextUtils.isEmpty(userInfo.getPhoneNumber())) {
            userInfo.setPassWord(MyApplication.userInfo.getPassWord());
        }
        SharedPreferencesUtils.saveString("userInfo", gson.toJson(userInfo));
        MyApplication.userInfo = userInfo;
        userId = MyApplication.userInfo.getId();
        userType = MyApplication.userInfo.getUserType();
        // An empty name leaves the previous userName in place.
        if (!TextUtils.isEmpty(MyApplication.userInfo.getUserName())) {
            setUserName(MyApplication.userInfo.getUserName());
        }
        // Builds a login record from the ID and type and passes it to setUserLoginInfo, so saving
        // user info also marks the user as logged in.
        UserInfo loginInfo = new UserInfo();
        loginInfo.setUserId(userInfo.getId());
        loginInfo.setUserType(userInfo.getUserType());
        setUserLoginInfo(loginInfo);
    }

    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        File cacheFile = new File(cacheDir, "imageloader/Cache");
        // The memory cache is limited to 2 MiB, downloads use a 5 second connect and 30 second
        // read timeout, and LIFO ordering loads the most recently requested images first. Files go
        // under imageloader/Cache in the app cache directory.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        // Keeps only one decoded size of each image in memory.
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
        config.memoryCacheSize(2 * 1024 * 1024);
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheFileCount(100); // 缓存的文件数量
        config.diskCache(new UnlimitedDiskCache(cacheFile));
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        config.writeDebugLogs();

        BaseImageDownloader baseImageDownloader = new BaseImageDownloader(context, 5 * 1000, 30 * 1000);
        config.imageDownloader(baseImageDownloader);
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    private int current;

    /**
     * 开始课程播放
     *
     * @param isPlay
     */
    public void setisPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    private List<SelectionData> selectionDatas;

    public List<SelectionData> getSelectionDatas() {
        return selectionDatas;
    }

    public void setSelectionDatas(List<SelectionData> selectionDatas) {
        this.selectionDatas = selectionDatas;
    }

    /**
     * Only the flag is stored; isLogin also needs a non-empty user ID.
     */
    public void setLogin(boolean islogin) {
        SharedPreferencesUtils.saveBoolean("islogin", islogin);
    }

    /**
     * Set from outside when the piano service is bound; the phone state listener uses it to pause
     * playback and does nothing while it is null.
     */
    private MyPianoService.MyBinder binder;

    public MyPianoService.MyBinder getBinder() {
        return binder;
    }

    public void setBinder(MyPianoService.MyBinder binder) {
        this.binder = binder;
    }

    private List<String> ipList;

    public List<String> getIpList() {
        return ipList;
    }

    public void setIps(List<String> ipList) {

        this.ipList = ipList;
    }

    private String playMode;

    public String getPlayMode() {
        return playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    private int currentMidiVolume;

    public int getCurrentMidiVolume() {
        return currentMidiVolume;
    }

    public void setCurrentMidiVolume(int currentMidiVolume) {
        this.currentMidiVolume = currentMidiVolume;
    }

    private int backWidth;
    private int backHeight;

    public int getBackWidth() {
        return backWidth;
    }

    public void setBackWidth(int backWidth) {
        this.backWidth = backWidth;
    }

    public int getBackHeight() {
        return backHeight;
    }

    public void setBackHeight(int backHeight) {
        this.backHeight = backHeight;
    }

    private int currentMoveVolume;  //回放时候时的当前音量

    public int getCurrentMoveVolume() {
        return currentMoveVolume;
    }

    public void setCurrentMoveVolume(int currentMoveVolume) {
        this.currentMoveVolume = currentMoveVolume;
    }

    private String useConnecttion;
    /**
     * 当前使用的网络
     */
    public boolean isConnectBLE;
    public boolean isConnectWifi;
    /**
     * The result comes from the two connection flags with Bluetooth checked first, so when both
     * flags are true it returns BLUE_CONNECT.
     */
    public String getUseConnecttion() {
        //用来判断兼容的选择
        if (isConnectBLE) {
            return ActionUtils.BLUE_CONNECT;
        } else if (isConnectWifi()) {
            return ActionUtils.WIFI_CONNECT;
        } else {
            return ActionUtils.NONE_CONNECT;
        }
    }

    public void setUseConnecttion(String useConnecttion) {
        this.useConnecttion = useConnecttion;
    }

    private List<MyDevice> wifiList;
    private List<MyDevice> blueList;


    /**
     * Never returns null: a null or empty list is replaced by a new ArrayList, so an empty list
     * passed to setWifiList is swapped for a new one on the next call.
     */
    public List<MyDevice> getWifiList() {
        if (ListUtils.isEmpty(wifiList)) {
            wifiList = new ArrayList<>();
        }
        return wifiList;
    }

    public void setWifiList(List<MyDevice> wifiList) {
        this.wifiList = wifiList;
    }

    public List<MyDevice> getBlueList() {
        if (ListUtils.isEmpty(blueList)) {
            blueList = new ArrayList<>();
        }
        return blueList;
    }

    public void setBlueList(List<MyDevice> blueList) {
        this.blueList = blueList;
    }

    public boolean isConnectBLE() {
        return isConnectBLE;
    }

    public void setConnectBLE(boolean connectBLE) {
        isConnectBLE = connectBLE;
    }

    public boolean isConnectWifi() {
        return isConnectWifi;
    }

    public void setConnectWifi(boolean connectWifi) {
        isConnectWifi = connectWifi;
    }

    public MyDevice connectblueed;

    /**
     * 重置连接状态
     *
     * @param typer
     */
    public void reSetConnect(String typer) {

        // ble marks every Bluetooth device as disconnected, wifi does the same for every Wi-Fi
        // device, and any other value, null included, clears both lists; a null list is skipped.
        if ("ble".equals(typer)) {
            if (blueList != null) {
                for (int i = 0; i < blueList.size(); i++) {
                    blueList.get(i).setConnect(false);
                }
            }
        } else if ("wifi".equals(typer)) {
            if (wifiList != null) {
                for (int i = 0; i < wifiList.size(); i++) {
                    wifiList.get(i).setConnect(false);
                }

            }
        } else {
            if (wifiList != null) {
                for (int i = 0; i < wifiList.size(); i++) {
                    wifiList.get(i).setConnect(false);
                }

            }
            if (blueList != null) {
                for (int i = 0; i < blueList.size(); i++) {
                    blueList.get(i).setConnect(false);
                }
            }
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.e("aa", "onTerminate");
    }

    public void ExitApp() {
        // Clears the stored device keys, stops the piano service and asks ActivityManager to
        // destroy all activities before the process is killed, so the next launch starts with no
        // remembered device.
        SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE", "");
        SharedPreferencesUtils.saveString("CONECTBLUEDEVICENAME", "");
        SharedPreferencesUtils.saveString("CONECTBLUEDEVICEADDRES", "");
        stopService(new Intent(this, MyPianoService.class));
        ActivityManager.newInstance().destoryAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid()); //获取PID
        System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
        System.gc();
    }

    private boolean isPlayMidi;

    public boolean isPlayMidi() {
        return isPlayMidi;
    }

    public void setPlayMidi(boolean playMidi) {
        isPlayMidi = playMidi;
    }

    /**
     * Pauses MIDI playback when the phone starts ringing, provided the service is bound; the idle
     * and off-hook states change nothing.
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (binder != null && binder.getMyPianoService() != null) {
                        binder.getMyPianoService().playMidiPause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
            }
        }
    }

    private boolean isDown;

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }


    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    private boolean isUpdate;
}
