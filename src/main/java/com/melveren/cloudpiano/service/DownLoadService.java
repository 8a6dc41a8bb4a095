package com.melveren.cloudpiano.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melveren.cloudpiano.utils.DownLoadUtils;

/**
 * 后台下载新版本安装包（MineFragment 启动，带 versionNum、path、versionIntroduce），
 * 下载完由 DownLoadUtils 停止本服务并发出 "appUpdate"。
 */
public class DownLoadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored. START_NOT_STICKY keeps the system from restarting the service
        // after it is killed.
        if (intent != null) {
            new DownLoadUtils(this, intent.getStringExtra("versionNum"), intent.getStringExtra("path"),
                    intent.getStringExtra("versionIntroduce")).downAPK();
        }
        return START_NOT_STICKY;
    }
}
