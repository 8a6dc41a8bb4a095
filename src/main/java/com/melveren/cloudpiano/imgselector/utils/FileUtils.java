/*
 * Returns a File path in the app's internal cache directory named multi_image_ plus a
 * seconds-resolution timestamp and .jpg; the file itself is not created.
 */
package com.melveren.cloudpiano.imgselector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static File createTmpFile(Context context) {
        String state = Environment.getExternalStorageState();
       
        File cacheDir = context.getCacheDir(); 
        // Two calls within the same second get the same name.
        String timeStamp = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(cacheDir, timeStamp + ".jpg");
    }
}
