/*
 * Drives piano firmware updates for the main program, the peripheral board, or both.
 * getServercePianoVersion reads the latest versions from the server and stores file names,
 * download URLs and numeric versions in fields. upPinao and upBoradPinao then download a firmware
 * file on a background thread. One Handler runs every stage by message code: 12/13 query installed
 * versions, 5 parses the reply, 9 starts flashing after a download, 2 reports progress, 10 marks
 * completion, 11 reports download failure, and 14/15 send the update command. needupdatestep picks
 * the mode, and isOne and isFinishedUpPiano track the phase in combined mode.
 */
package com.melveren.cloudpiano.setwifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.GsonPianoVersion;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePianoUtils {

    /**
     * Obtained once in the constructor from the application binder; the device and service may
     * still be null, so the handler checks them before each use.
     */
    private final MyApplication application;
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService myPianoService;
    private Context mContext;

    private UpPianoListener mUpPianoListener;
    private PianoUtilSet pianoUtilSet;
    private String yfileName;           //主程序文件名
    private String broadyfileName;      //外设文件名
    /**
     * Server version string in "major.minor" form; it is split into mainVersion and otherVersion.
     */
    private String versionNum;
    int lineVersion;
    private String binUrl;

    private String binBoardUrl;

    private MyPianoService.MyBinder binder;

    /**
     * Set to true once a downloaded file has been handed to the service. After that the
     * download-done toast is skipped, and in mode 3 a later message 9 matches neither flashing
     * branch.
     */
    private boolean isOne;//处理外设和主程序同时更新时问题
    /**
     * Only used in mode 3: it becomes true on the first completion message (the board phase). It
     * then selects which retry to cancel and which half of the progress bar to fill.
     */
    private boolean isFinishedUpPiano;//是否结束更新钢琴

    /**
     * Integer parts of the server version, for example "2.10" gives 2 and 10. They are passed to
     * writeUpdate and writeBroadUpdate.
     */
    private int mainVersion, otherVersion;
    private int mainBoardVersion, otherBoardVersion;

    private String pversion;
    /**
     * Read by the handler when each message arrives, so it must be set before the download
     * finishes.
     */
    private int needupdatestep = 1;//1主程序  2外设  3主程序与外设

    public void setNeedupdatestep(int needupdatestep) {
        this.needupdatestep = needupdatestep;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so every
     * case below runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    if (myPianoService != null)
                        myPianoService.closeNotify();
                    break;
                case 8:
                    pianoUtilSet.getPianoId();
                    break;
                case 5:
                    // Version reply from the device. Only 8- or 16-byte frames are accepted. Bytes
                    // 3 and 4 are read as unsigned major and minor, so 0x02, 0x0A gives "2.10".
                    byte[] data = (byte[]) msg.obj;
                    if (data == null) return;
                    if (data.length == 8 || data.length == 16) {
                        byte b = data[0];
                        byte b1 = data[1];
                        byte b2 = data[2];
                        int v1 = data[3] & 0xFF;
                        int v2 = data[4] & 0xFF;
                        pversion = v1 + "." + v2;
                        if (mUpPianoListener != null)
                            mUpPianoListener.OnPianoVersion(pversion);
                    }
                    break;
                case 9:
                    // Posted by downAPK after the firmware file has been fully written.
                    if (!isOne)
                        ToastUtil.showToast(mContext, mContext.getString(R.string.download_over));
                    // Mode 1: if the file exists, the service is armed to stream it and the device
                    // is told to start. Message 14 is scheduled for 15 s later as a resend; the
                    // first progress message cancels it.
                    if (needupdatestep == 1) {
                        String path = FileUtil.getFile("mid");
                        File file = new File(path + "/" + yfileName);
                        if (file.exists()) {
                            if (myPianoService != null) {
                                myPianoService.setNotify();
                                myPianoService.startReceive(true);
                                myPianoService.setUpdateRun(true, yfileName, handler);
                            }
                            if (myNetMidiDevice != null
                                    && needupdatestep == 1) {
                                myNetMidiDevice.writeUpdate(mainVersion, otherVersion);
                                sendEmptyMessageDelayed(14, 15 * 1000);
                            }
                            isOne = true;
                        }
                    } else if (needupdatestep == 2 || (needupdatestep == 3 && !isOne)) {
                        String path = FileUtil.getFile("mid");
                        File file = new File(path + "/" + broadyfileName);
                        if (file.exists()) {
                            if (myPianoService != null) {
                                myPianoService.setNotify();
                                myPianoService.startReceive(true);
                                myPianoService.setUpdateRun(true, broadyfileName, handler);
                            }
                            if (myNetMidiDevice != null) {
                                myNetMidiDevice.writeBroadUpdate(mainBoardVersion, otherBoardVersion);
                                sendEmptyMessageDelayed(15, 15 * 1000);
                            }
                            isOne = true;
                        }
                        if (needupdatestep == 3) {
                            upPinao();
                        }
                    }
                    break;
                case 10:
                    // Completion signal. In modes 1 and 2 the listener is told the update is done.
                    // Versions are queried again after 5 s, so the newly installed version comes
                    // back through message 5.
                    if (needupdatestep < 3) {
                        if (mUpPianoListener != null)
                            mUpPianoListener.onUpdateFinish();

                        handler.sendEmptyMessageDelayed(12, 5000);
                        handler.sendEmptyMessageDelayed(13, 5050);
                        ToastUtil.showToast(mContext, mContext.getString(R.string.gj_updata_success));
                    } else if (needupdatestep == 3) {
                        if (!isFinishedUpPiano) {
                            isFinishedUpPiano = true;
                            handler.sendEmptyMessageDelayed(12, 5000);
                            handler.sendEmptyMessageDelayed(13, 5050);
                            handler.sendEmptyMessageDelayed(14, 5100);
                        } else {
                            if (mUpPianoListener != null)
                                mUpPianoListener.onUpdateFinish();
                            ToastUtil.showToast(mContext, mContext.getString(R.string.gj_updata_success));
                        }
                    }
                    break;
                case 2:
                    // Any progress cancels the pending resend for the active phase, so the command
                    // is resent only if the device stays silent for 15 s.
                    if (needupdatestep == 1) {
                        removeMessages(14);
                    }
                    if (needupdatestep == 2) {
                        removeMessages(15);
                    }
                    if (needupdatestep == 3) {
                        if (isFinishedUpPiano) {
                            removeMessages(14);
                        } else {
                            removeMessages(15);
                        }
                    }
                    // arg1 and arg2 are bytes sent and total; a zero total is skipped. In mode 3
                    // each phase fills half the range using integer division. With current 41 and
                    // total 100, the board phase reports 20 and the main phase reports 20 + 50 =
                    // 70.
                    int current = msg.arg1;
                    int total = msg.arg2;
                    Log.e("up", "current" + current + "total" + total);
                    if (total != 0) {
                        if (mUpPianoListener != null) {
                            if (needupdatestep < 3) {
                                mUpPianoListener.onProgress(current, total);
                            } else {
                                if (!isFinishedUpPiano) {
                                    mUpPianoListener.onProgress(current / 2, total);
                                } else {
                                    mUpPianoListener.onProgress(current / 2 + total / 2, total);
                                }
                            }
                        }
                        Log.e("handleMessage: ", current + "=====" + total);

                    }
                    break;
                case 11:
                    // Posted by downAPK when any exception occurs during the download.
                    if (mUpPianoListener != null)
                        mUpPianoListener.onFail();
                    ToastUtil.showToast(mContext, "下载固件失败,请检查网络");
                    break;
                case 12:
                    // Asks for the main-program version, then queues the board-version query 30 ms
                    // later; replies come back as message 5.
                    pianoUtilSet.getPianoVersion();
                    handler.sendEmptyMessageDelayed(13, 30);
                    break;
                case 13:
                    pianoUtilSet.getBoardVersion();
                    break;
                case 19:
                    // Posted by upPinao(String) with a local file path in obj. It flashes that
                    // file with fixed version arguments 10, 10 in mode 1 or 2; in mode 3 no update
                    // command is written.
                    String obj = msg.obj + "";
                    File file = new File(obj);
                    if (file.exists()) {
                        if (myPianoService != null) {
                            myPianoService.setNotify();
                            myPianoService.startReceive(true);
                            myPianoService.setUpdateRun(true, obj, handler);
                        }
                        if (myNetMidiDevice != null
                                && needupdatestep == 1) {
                            myNetMidiDevice.writeUpdate(10, 10);
                        } else if (myNetMidiDevice != null
                                && needupdatestep == 2) {
                            myNetMidiDevice.writeBroadUpdate(10, 10);
                        }
                    }
                    break;
                case 14:
                    // Arms the service with the main-program file and sends the update command
                    // with the server version. It does not reschedule itself, so each arming leads
                    // to at most one resend.
                    if (myNetMidiDevice != null) {
                        if (myPianoService != null) {
                            myPianoService.setNotify();
                            myPianoService.startReceive(true);
                            myPianoService.setUpdateRun(true, yfileName, handler);
                        }
                        myNetMidiDevice.writeUpdate(mainVersion, otherVersion);
                    }
                    break;
                case 15:
                    // Resends only the board update command; the service stays armed from case 9.
                    if (myNetMidiDevice != null) {
                        myNetMidiDevice.writeBroadUpdate(mainBoardVersion, otherBoardVersion);
                    }
                    break;
            }
        }
    };

    /**
     * Makes getServercePianoVersion read the new-device entry instead of the standard one.
     */
    boolean isNewDev = false;//是否是新设备

    /**
     * On API 23 and later, requests both storage permissions (request code 2) if either is
     * missing. mContext must then be an Activity because of the cast.
     */
    public void GETSTORAGE() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions((Activity)
                                mContext,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
    }

    /**
     * Drops a queued message 9, so a download that has already finished will not start flashing.
     */
    public void removeMsg() {
        handler.removeMessages(9);
    }

    /**
     * Requires the application binder to be non-null. pianoUtilSet's 4-byte commands go to the
     * device through writeNoVolConfigMsg, and storage permission is requested right away.
     */
    public UpdatePianoUtils(Context context) {
        this.mContext = context;
        application = MyApplication.newInstance();
        binder = application.getBinder();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        myPianoService = binder.getMyPianoService();
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte b, byte b1, byte b2, byte b3) {
                myNetMidiDevice.writeNoVolConfigMsg(b, b1, b2, b3);
            }
        };
        GETSTORAGE();
    }

    /**
     * Returns silently when there is no service. Otherwise it registers this handler with the
     * service so device replies arrive here, then starts the version query with message 12.
     */
    public void checkPianoVersion() {
        if (myPianoService == null) return;
        myPianoService.setNotify();
        myPianoService.setBinder(true, "up");
        myPianoService.setHandler(handler);
        handler.sendEmptyMessage(12);
    }

    public void setUpPianoListener(UpPianoListener listener) {
        this.mUpPianoListener = listener;
    }


    //获取服务器钢琴版本信息
    public void getServercePianoVersion() {
        // Fills in the file names, URLs and versions that upPinao, upBoradPinao and the handler
        // depend on. Its response must arrive before those are used, and Retrofit on Android
        // delivers onResponse on the main thread.
        RetrofitUtils.getInstance().getPianoSystemVersion().enqueue(new Callback<GsonPianoVersion>() {
            @Override
            public void onResponse(Call<GsonPianoVersion> call, Response<GsonPianoVersion> response) {
                if (response.code() == 200) {
                    try {
                        GsonPianoVersion gsonPianoVersion = response.body();
                        //主程序信息
                        GsonPianoVersion.PianoVersion pianoVersion;
                        // The new-device and standard entries share one type, so the code that
                        // follows is the same for both.
                        if (isNewDev) {
                            pianoVersion = gsonPianoVersion.getNewPianoVersion();
                        } else {
                            pianoVersion = gsonPianoVersion.getPianoVersion();
                        }
                        yfileName = pianoVersion.getYfileName();
                        // Falls back to a fixed name when the server gives none, so the download
                        // path is never "mid/null".
                        if (TextUtils.isEmpty(yfileName))
                            yfileName = "PianoMain_APP.bin";
                        lineVersion = pianoVersion.getVersionOrder();
                        versionNum = pianoVersion.getVersionNum();
                        binUrl = pianoVersion.getVersionAddress();
                        // The version is reported and parsed only when a listener is set and the
                        // string is non-empty. A string without exactly two parts keeps the
                        // earlier numbers. A parse error or missing entry jumps to the catch,
                        // which can leave fields only partly updated.
                        if (!TextUtils.isEmpty(versionNum) && mUpPianoListener != null) {
                            mUpPianoListener.onServercePianoVersion(versionNum);
                            String[] split = versionNum.split("\\.");
                            if (split.length == 2) {
                                mainVersion = Integer.parseInt(split[0]);
                                otherVersion = Integer.parseInt(split[1]);
                            }
                        }

                        //外设
                        broadyfileName = gsonPianoVersion.getBoardVersion().getYfileName();
                        // Same default-name fallback for the board file.
                        if (TextUtils.isEmpty(broadyfileName)) {
                            broadyfileName = "PianoBoard_APP.bin";
                        }
                        binBoardUrl = gsonPianoVersion.getBoardVersion().getVersionAddress();
                        String boradVersionNum = gsonPianoVersion.getBoardVersion().getVersionNum();
                        if (!TextUtils.isEmpty(boradVersionNum) && mUpPianoListener != null) {
                            mUpPianoListener.onServerceBoardVersion(boradVersionNum);
                            String[] split = boradVersionNum.split("\\.");
                            if (split.length == 2) {
                                mainBoardVersion = Integer.parseInt(split[0]);
                                otherBoardVersion = Integer.parseInt(split[1]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("aaa", response.code() + "/" + response.message());
                }
            }

            @Override
            public void onFailure(Call<GsonPianoVersion> call, Throwable t) {

            }
        });
    }

    /**
     * Fails through the listener when server data has not been loaded. The old file is deleted
     * first, so the existence check in case 9 passes only for a fresh download. The toast is
     * skipped in mode 3, where case 9 calls this method.
     */
    public void upPinao() {
        if (yfileName == null) {
            if (mUpPianoListener != null)
                mUpPianoListener.onFail();
            return;
        }
        // 下载之前吧旧的程序删除
        String path = FileUtil.getFile("mid") + "/" + yfileName;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        if (binUrl == null) {
            if (mUpPianoListener != null)
                mUpPianoListener.onFail();
        } else {
            if (needupdatestep < 3)
                ToastUtil.showToast(mContext, mContext.getString(R.string.download_begin));
            downAPK(binUrl, "up");
        }
    }


    /**
     * 下载外设固件
     */
    public void upBoradPinao() {
        // Board counterpart of upPinao. The download uses type "bup", so downAPK saves it under
        // the board file name.
        if (broadyfileName == null) {
            if (mUpPianoListener != null)
                mUpPianoListener.onFail();
            return;
        }
        // 下载之前吧旧的程序删除
        String path = FileUtil.getFile("mid") + "/" + broadyfileName;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        if (binBoardUrl == null) {
            if (mUpPianoListener != null)
                mUpPianoListener.onFail();
        } else {
            ToastUtil.showToast(mContext, mContext.getString(R.string.download_begin));
            downAPK(binBoardUrl, "bup");
        }
    }

    /**
     * 用本地固件文件更新钢琴
     */
    public void upPinao(String path) {
        // Posts the path as message 19 instead of flashing directly, so the work runs on the
        // handler's thread.
        Message message = Message.obtain();
        message.what = 19;
        message.obj = path;
        handler.sendMessage(message);
    }

    /**
     * 是否是新设备
     */
    public void setNewDev(boolean isNewDev) {
        this.isNewDev = isNewDev;
    }

    /**
     * 下载文件
     */
    private void downAPK(final String path, String type) {
        // Runs on a new thread. The file name is read from the fields when the thread runs: "bup"
        // uses the board name and any other type uses the main-program name.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (path == null) return;
                try {
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Limits only how long connecting may take; reads have no timeout set here.
                    connection.setConnectTimeout(5 * 1000);
                    InputStream is = connection.getInputStream();
                    File file = null;
                    String pathName = null;
                    String savePath = FileUtil.getFile("mid");
                    pathName = savePath + "/" + yfileName;
                    if ("bup".equals(type))
                        pathName = savePath + "/" + broadyfileName;
                    file = new File(pathName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // FileOutputStream truncates an existing file, so a partial earlier copy is
                    // overwritten.
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    connection.getContentLength();
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    bis.close();
                    is.close();
                    try {
                        // Waits 3 s after writing before signalling that the download is done.
                        sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("Login", "down finish");
                    // "apk" opens the package installer on the saved file; every other type posts
                    // message 9 to start flashing.
                    if ("apk".equals(type)) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        mContext.startActivity(i);
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                } catch (Exception e) {
                    // Any failure while connecting, reading or writing ends here and posts message
                    // 11.
                    handler.sendEmptyMessage(11);
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
