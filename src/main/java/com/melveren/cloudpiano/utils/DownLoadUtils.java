/*
 * Downloads an app update APK and hands it over for installation. downAPK runs only on Wi-Fi and
 * fetches the url through Retrofit. On HTTP 200 a DownThread streams the body into a temporary
 * .apk.deal file and renames it to .apk. It then stops DownLoadService, clears the application's
 * down flag and posts BusEvent("appUpdate"). showUpDate later opens InstallDialogActivity if the
 * file exists, and installApk launches the system installer; exists, loadFileSize and checkApkSha
 * are standalone file helpers.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.melveren.cloudpiano.activity.InstallDialogActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.service.DownLoadService;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载类
 */
public class DownLoadUtils {

    private Context mContext;
    private String url;
    private String versionNum;
    private String versionIntroduce;
    /**
     * Set to the writer thread once a 200 response arrives; null before that.
     */
    public Thread downThread;

    public DownLoadUtils(Context context, String versionNum, String url,String versionIntroduce) {
        this.mContext = context;
        this.versionNum = versionNum;
        this.versionIntroduce=versionIntroduce;
        this.url = url;
    }

    //静态方法显示更新弹窗
    public static void showUpDate(Context context, String fileName,String content,String version) {
        // If the file exists, the update flag is set and InstallDialogActivity is started, which
        // must read the extras under exactly the keys file, cotent and versionNum. If it is
        // missing, the flag is cleared and a plain BusEvent is posted instead.
        if (exists(fileName)) {
            MyApplication.newInstance().setUpdate(true);
            Intent intent=new Intent(context, InstallDialogActivity.class);
            intent.putExtra("file",fileName);
            intent.putExtra("cotent",content);
            intent.putExtra("versionNum",version);
            // NEW_TASK is needed because the given context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            MyApplication.newInstance().setUpdate(false);
            EventBus.getDefault().post(new BusEvent());
        }
    }

    /**
     * Returns at once when not on Wi-Fi, leaving the down flag as it was. Otherwise it marks a
     * download in progress and enqueues the call. Each failure path stops DownLoadService and
     * clears the flag, while success hands the body to DownThread.
     */
    public void downAPK() {
        if(!SystemTool.isWiFi(mContext)){
            return;
        }
        MyApplication.newInstance().setDown(true);
        Call<ResponseBody> call = RetrofitUtils.getInstance().downloadFileWithDynamicUrlSync(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("DownLoadUtils", "onFailure");
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // takes the failure path.
                if (response.code() == 200) {
                    downThread = new DownThread(response.body());
                    downThread.start();
                } else {
                    stopService();
                    MyApplication.newInstance().setDown(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("DownLoadUtils", "onFailure");
                stopService();
                MyApplication.newInstance().setDown(false);
            }
        });

    }

    /**
     * 重命名
     */
    private boolean renameToNewFile(String oldName, String newName) {
        boolean isRename = true;
        File oldFile = new File(oldName);
        File newFile = new File(newName);
        isRename = oldFile.renameTo(newFile);
        System.out.println("renameToNewFile is OK ? :" + isRename);
        return isRename;

    }

    /**
     * 打开APK程序代码
     *
     * @param context
     * @param file
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, "com.melveren.cloudpiano", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 直接判断文件是否存在
     */
    public static boolean exists(String strFile) {
        File file = new File(strFile);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the size in bytes, or 0 when the file is missing or unreadable. An empty file also
     * gives 0, so 0 does not prove the file is absent.
     */
    public static long loadFileSize(String fileName) {
        File f = new File(fileName);
        FileInputStream fis = null;
        long fileSize = 0;
        try {
            fis = new FileInputStream(f);

            long size = fis.getChannel().size();
            fis.close();
            fileSize = size;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return fileSize;
    }

    //计算文件的MD5值
    public static String checkApkSha(String fname) {
        // Returns the lowercase hex MD5 of the file, or an empty string on any exception, such as
        // a missing file.
        MessageDigest dg = null;
        String fMd5 = "";
        try {
            dg = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(fname);
            DigestInputStream dis = new DigestInputStream(fis, dg);
            byte[] buffer = new byte[8986];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (dis.read(buffer) != -1) {
                bos.write(buffer);
            }
            byte[] digestArray = dg.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digestArray.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255, so -1 becomes 255 and then
                // "ff". One-digit results such as "a" from 0x0a are padded to "0a", so the 16-byte
                // digest always yields 32 characters.
                String str = Integer.toHexString(0xFF & digestArray[i]);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                hexString.append(str);
            }
            fMd5 = hexString.toString();
            return fMd5;
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * 关闭服务
     */
    private void stopService() {
        Intent intent = new Intent(mContext, DownLoadService.class);
        mContext.stopService(intent);
    }

    public static void main(String[] args) {
        System.out.println(checkApkSha("D:\\mid\\tenxunRelease_v3.60.apk"));
    }

    /**
     * Writes the response body to disk off the main thread, then runs the completion steps.
     */
    class DownThread extends Thread{
        private ResponseBody body;
        public DownThread(ResponseBody body){
            this.body=body;
        }
        public void run() {
            Looper.prepare();
            try {
                InputStream is = null;
                byte[] buf = new byte[4096];
                OutputStream fos = null;
                // A null version falls back to "common", which also overwrites the field. Example:
                // versionNum "3.60" gives 3.60updata.apk.deal in the app directory, later renamed
                // to 3.60updata.apk.
                if (versionNum == null)
                    versionNum = "common";
                String fileName = versionNum + "updata";
                String tempPath = FileUtil.getFile("app") + "/" + fileName + ".apk.deal";
                String newPath = FileUtil.getFile("app") + "/" + fileName + ".apk";
                File tempFile = new File(tempPath);
                try {
                    long total = 0;
                    long fileSizeDownloaded = 0;
                    // save the file
                    total = body.contentLength();
                    is = body.byteStream();
                    // Writing under the .deal name means the .apk name appears only after the loop
                    // has read to end of stream.
                    fos = new FileOutputStream(tempFile);
                    while (true) {
                        int read = is.read(buf);
                        if (read == -1) {
                            break;
                        }
                        fos.write(buf, 0, read);
                        fileSizeDownloaded += read;
                        Log.d("DownLoadUtils", "file download: " + fileSizeDownloaded + " of " + total);
                    }
                    renameToNewFile(tempPath, newPath);
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // These steps run whether or not the write succeeded: stop the service, clear the
                // down flag, then post BusEvent("appUpdate").
                Log.e("DownLoadUtils", "down finish");
                stopService();
                MyApplication.newInstance().setDown(false);
                EventBus.getDefault().post(new BusEvent("appUpdate"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            Looper.myLooper().quit();
            Looper.loop();
        }
    }
}
