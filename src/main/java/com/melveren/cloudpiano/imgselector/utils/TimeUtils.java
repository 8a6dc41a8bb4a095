/*
 * Converts between timestamps and display strings. The String-based methods take Unix seconds and
 * append three zeros to get milliseconds, while the long-based format helpers take milliseconds
 * and all delegate to timeFormat with fixed patterns. timeStamp produces the seconds form the
 * string methods expect. Each formatting method builds its own SimpleDateFormat, except getTime,
 * which uses the one passed in.
 */
package com.melveren.cloudpiano.imgselector.utils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * 时间戳转换时间字符串
     * @param time 时间戳
     * @param format 时间格式 默认yyyy年MM月dd号
     * @return 时间字符串
     */
    public static String timeStamp2Date(String time, String format) {
        // The literal text null is treated like missing input, as is an empty string; both return
        // an empty string without parsing.
        if(time == null || time.isEmpty() || time.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy年MM月dd号";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" multiplies the seconds by 1000 as text, e.g. "12" becomes 12000 ms;
        // non-digit input makes Long.valueOf throw NumberFormatException.
        long lcc = Long.valueOf(time + "000");
        Date d = new Date(lcc);
        return sdf.format(d);
    }

    /**
     * 时间戳转换时间字符串
     * @param date 时间戳
     * @param format 时间格式 默认yyyy/MM/dd hh:mm
     * @return 时间字符串
     */
    public static String time2Date(String date, String format) {
        if(date == null || date.isEmpty() || date.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy/MM/dd hh:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long lcc = Long.valueOf(date + "000");
        Date d = new Date(lcc);
        return sdf.format(d);
    }
    /**
     * Same seconds-to-milliseconds conversion, but without the null/empty guard, so empty or null
     * input reaches Long.valueOf and throws NumberFormatException (a null string concatenates to
     * null000).
     */
    public static String time2Date(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd hh:mm");
        long lcc = Long.valueOf(date + "000");
        Date d = new Date(lcc);
        return sdf.format(d);
    }
    public static String formatTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        long date = Long.valueOf(time + "000");
        Date d = new Date(date);
        return format.format(d);
    }

    /**
     * Uses the caller's pattern as given with Locale.CHINA, whereas the seconds-based methods
     * above use the default locale.
     */
    public static String timeFormat(long time, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 格式化图片时间信息
     * @param timeInMillis 时间戳
     * @return 时间格式字符串 yyyy-MM-dd
     */
    public static String formatPhotoDate(long timeInMillis) {
        String format = "yyyy-MM-dd";
        return timeFormat(timeInMillis, format);
    }

    public static String formatMessageDate(long timeInMillis) {
        String format = "MM-dd";
        return timeFormat(timeInMillis, format);
    }

    public static String formatMessageTime(long timeInMillis) {
        String format = "yyyy-MM-dd HH:mm";
        return timeFormat(timeInMillis, format);
    }


    public static String formatNotificationDate(long timeInMillis) {
        String format = "yyyy-MM-dd HH:mm";
        return timeFormat(timeInMillis, format);
    }

    public static String formatWorkDate(long timeInMillis) {
        String format = "MM月dd HH:mm";
        return timeFormat(timeInMillis, format);
    }


    public static String formatCreateDate(long timeInMillis) {
        String format = "MM-dd HH:mm";
        return timeFormat(timeInMillis, format);
    }

    /**
     * 格式化图片时间信息
     * @param filePath 文件路径
     * @return 时间字符串 yyyy-MM-dd
     */
    public static String formatPhotoDate(String filePath) {
        // lastModified is read only when the file exists; otherwise a fixed epoch-start string is
        // returned.
        File file = new File(filePath);
        if (file.exists()) {
            long time = file.lastModified();
            return formatPhotoDate(time);
        }
        return "1970-01-01";
    }

    /**
     * Whole seconds since the epoch, truncated by integer division, e.g. 1999 ms gives 1.
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String formatExerciseTime(String sTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long date = Long.valueOf(sTime + "000");
        Date d = new Date(date);
        return format.format(d);
    }

    public static String getTimeZone() {
        int rawOffset = Math.abs(TimeZone.getTimeZone("GMT").getRawOffset());
        //固定返回东八区
        return "GMT+8";
    }

    /**
     * Shifts a clock time between zones using raw offsets only, so daylight saving is not applied.
     * The parsed time lands on the epoch day and moves by target minus current offset, e.g. from
     * GMT (0) to GMT+8 (28,800,000 ms) 03:30 becomes 11:30. Unparseable input returns an empty
     * string.
     */
    public static String dateTransformBetweenTimeZone(String date,TimeZone currentZone,TimeZone targetZone){
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
        String res = "";
        try {
            Date currentDate = timeFormat.parse(date);
            Long time = currentDate.getTime()-currentZone.getRawOffset()+targetZone.getRawOffset();
            res = getTime(new Date(time),timeFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String getTime(Date date,DateFormat format){
        return format.format(date);
    }

}
