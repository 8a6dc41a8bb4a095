/*
 * Date helpers for a weekly chart and for day-based string conversion. Day strings use the
 * yyyy-MM-dd pattern through a per-thread SimpleDateFormat from getDateFormat, while full
 * timestamps use one static yyyy-MM-dd HH:mm:ss format. The week helpers move a Calendar to the
 * Sunday of the current week and step forward one day, seven times, so their arrays line up with
 * the SUN to SAT labels from daysToWeek.
 */
package com.melveren.cloudpiano.utils;

import com.melveren.cloudpiano.widget.views.HistogramView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Holds one yyyy-MM-dd formatter per thread, because a SimpleDateFormat keeps mutable state
     * while parsing or formatting.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();
    static SimpleDateFormat longformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Builds one chart entry per index, pairing a weekday label with its M/d date, the text "0.0h"
     * and zero numbers. Works only with items equal to seven, since getDate writes seven slots and
     * daysToWeek returns seven labels.
     */
    public static HistogramView.HistogramEntity[] genRandomWeekData(int items) {
        String[] week=daysToWeek(items);
        String[] date=getDate(items);
        HistogramView.HistogramEntity[] randomData = new HistogramView.HistogramEntity[items];
        for (int i=0;i<items;i++){
            randomData[i] = new HistogramView.HistogramEntity(week[i],date[i],"0.0h",0,0,0,0);
        }
        return randomData;
    }

    /**
     * 获取一周中 7天 从星期日到星期六
     * @param days 多少天
     */
    private static String[] daysToWeek(int days){
        // Always returns the seven labels starting with Sunday; the days argument does not change
        // the result.
        String s[]={"SUN","MON","TUE","WED","THU","FRI","SAT"};
        return s;
    }

    private static String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(System.currentTimeMillis());
        String t1 = sdf.format(d1); // 当前时间

        return t1;
    }
    /**
     * True when current, parsed as yyyy-MM-dd, has the same year and day of year as now.
     * Unparsable input prints the error and returns false.
     */
    public static boolean IsToday(String current) {
        boolean b = false;
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        Calendar cal = Calendar.getInstance();
        try {
            Date date = getDateFormat().parse(current);
            cal.setTime(date);
            if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
                int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                        - pre.get(Calendar.DAY_OF_YEAR);
                if (diffDay == 0) {
                    b = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Same comparison as IsToday but looks for a day-of-year difference of -1, and parse errors
     * propagate as ParseException instead of being caught. Both dates must fall in the same
     * calendar year to match.
     */
    public static boolean IsYesterday(String current) throws ParseException {

        boolean b = false;
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(current);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == -1) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Lazily creates this thread's formatter on first use and returns that same instance
     * afterwards.
     */
    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    public static SimpleDateFormat getLongDateFormat() {
        return longformat;
    }

    public static String formatDatetoString(long data) {
        return getDateFormat().format(new Date(data));
    }

    public static String formatDatetoLongString(long data) {
        return getLongDateFormat().format(new Date(data));
    }

    /**
     * Parses yyyy-MM-dd to epoch millis at midnight in the default time zone; a ParseException
     * gives 0.
     */
    public static long formatDateStringtolong(String data) {
        long longdata = 0;
        try {
            longdata = getDateFormat().parse(data).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return longdata;
        }
        return longdata;
    }
    /**
     * Setting DAY_OF_WEEK to SUNDAY keeps the current time of day and lands in the current week as
     * the Calendar defines it. Each step adds one day, giving seven M/d strings such as "3/9". The
     * loop always writes seven slots, so day must be at least seven.
     */
    private static String[] getDate(int day) {
        Calendar calendar = Calendar.getInstance();// 获得当前日历对象
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 设置一个星期(calendar.get(Calendar.DAY_OF_WEEK)返回顺序会根据DAY_OF_WEEK重置周几的顺序)
        String dataStr[] = new String[day];
        for(int i=2;i<9;i++){
            int month= calendar.get(Calendar.MONTH) + 1;//获取月
            int date=calendar.get(Calendar.DAY_OF_MONTH);//获取日
             String str=month+"/"+date;
            dataStr[i-2]=str;
            calendar.add(Calendar.DAY_OF_WEEK,1);
        }
        return dataStr;
    }
    /**
     * Epoch millis for Sunday through Saturday of the current week, each at the current time of
     * day rather than midnight; day must be at least seven.
     */
    public static long[] getDateValue(int day) {
        Calendar calendar = Calendar.getInstance();// 获得当前日历对象
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 设置一个星期(calendar.get(Calendar.DAY_OF_WEEK)返回顺序会根据DAY_OF_WEEK重置周几的顺序)

        long dataStr[] = new long[day];
        for(int i=2;i<9;i++){
            dataStr[i-2]=calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_WEEK,1);
        }
        return dataStr;
    }

    /**
     * 返回本周从星期日开始7天的日期字符串(yyyy-MM-dd).
     *
     * @param amount 数组长度
     * @return 返回 {@link String}
     */
    public static String[] getDate2(int amount) {
        Calendar calendar = Calendar.getInstance();// 获得当前日历对象
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 设置一个星期(calendar.get(Calendar.DAY_OF_WEEK)返回顺序会根据DAY_OF_WEEK重置周几的顺序)

        String dataStr[] = new String[amount];
        for(int i=2;i<9;i++){
            // Each day goes through millis2String, so the entries are yyyy-MM-dd in the default
            // locale.
            dataStr[i-2]=millis2String(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_WEEK,1);
        }
        return dataStr;
    }

    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();// 获得当前日历对象
        String sYear = "" + calendar.get(Calendar.YEAR);
        String sMonth = "" + (calendar.get(Calendar.MONTH) + 1);
        // Only the day is zero-padded, not the month: the fifth of March gives year-3-05.
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {  // 月中的某一天
            return sYear + "-" + sMonth + "-0" + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            return sYear + "-" + sMonth + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        }
    }
    /**
     * 将时间戳转为时间字符串
     * <p>格式为yyyy-MM-dd</p>
     *
     * @param millis 毫秒时间戳
     * @return 时间字符串
     */
    public static String millis2String(final long millis) {
        // Creates a new formatter on every call, so it needs no per-thread caching.
        return millis2String(millis, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
    }

    /**
     * 将时间戳转为时间字符串
     * <p>格式为用户自定义</p>
     *
     * @param millis 毫秒时间戳
     * @param format 时间格式
     * @return 时间字符串
     */
    public static String millis2String(final long millis, final DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * Description 星期转字符串:
     */
    public static String intToWeek(int day){

        // Values above seven wrap by remainder, so 9 becomes 2 (TUE) and 14 becomes 0. Then 0, 7
        // and any value outside 1 to 6, including negatives, fall to the SUN default.
        if(day > 7){
            day = day%7;
        }
        String week="SUN";
        switch(day){
            case 1:
                week = "MON";
                break;
            case 2:
                week =  "TUE";
                break;
            case 3:
                week =  "WED";
                break;
            case 4:
                week =  "THU";
                break;
            case 5:
                week =  "FRI";
                break;
            case 6:
                week =  "SAT";
                break;
        }
        return week;
    }
}
