package com.melveren.cloudpiano.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件目录与文件工具: 下载的 midi / 固件 (mid)、安装包 (app)、作品 (video, img) 存放在 SD 卡的 CloudPiano 目录下
 */
public class FileUtil {
    private static final String ROOT_DIR = "CloudPiano";

    /** SD 卡根目录 */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** 某类文件的目录 (不存在时创建), 如 getFile("mid") */
    public static String getFile(String type) {
        return makeDir(getSDPath() + "/" + ROOT_DIR + "/" + type);
    }

    /** 播放过的曲子的缓存目录, 如 getPlayFile("mid") */
    public static String getPlayFile(String type) {
        return makeDir(getSDPath() + "/" + ROOT_DIR + "/play/" + type);
    }

    private static String makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // Also creates any missing parent folders.
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 选择的文件 Uri 对应的本地路径: file:// 直接取路径, content:// 复制到 getFile("mid") 下; 失败返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // DISPLAY_NAME may be absent. In that case the last path segment is used as the
                // name.
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // getName() strips any folder part from the name, so the copy always lands in the mid
        // folder. An existing file with the same name is overwritten.
        File file = new File(getFile("mid"), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 删除单个文件 */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** 文件大小 (字节) */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /** 文件大小的显示文字, 如 "1.50MB" */
    public static String FormetFileSize(long size) {
        // "#.00" always shows two decimals. For example, 1536 gives "1.50KB" and 1572864 gives
        // "1.50MB".
        DecimalFormat format = new DecimalFormat("#.00");
        // Handled separately because "#.00" would format 0 as ".00".
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return format.format((double) size) + "B";
        } else if (size < 1048576) {
            return format.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return format.format((double) size / 1048576) + "MB";
        } else {
            return format.format((double) size / 1073741824) + "GB";
        }
    }

    /** 用系统里能打开的应用打开文档 (课件): 按文件名后缀定类型, path 为文件网址或本地路径 */
    public void openFile(Context context, String title, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The type comes from title when one is given, otherwise from path. Matching ignores case.
        String name = title == null ? path.toLowerCase() : title.toLowerCase();
        String type = "*/*";
        if (name.endsWith("doc") || name.endsWith("docx")) {
            type = "application/msword";
        } else if (name.endsWith("ppt") || name.endsWith("pptx")) {
            type = "application/vnd.ms-powerpoint";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(path), type);
        // Needed because context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "没有可以打开该文档的应用");
        }
    }
}
