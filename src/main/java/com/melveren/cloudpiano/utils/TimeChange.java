/*
 * Formats times: a millisecond duration as a clock string, and timestamps as date text in a few
 * patterns.
 */
package com.melveren.cloudpiano.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeChange {
    public static String generateTime(long time){
        // 3725000 ms is 3725 s, split into 1 h, 2 min and 5 s as 01:02:05; under an hour only
        // MM:SS is shown.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() :
                String.format(Locale.US,"%02d:%02d", minutes, seconds).toString();
    }
    // 显示时间控制器
    public static String simpleTime(String milTime){
        // milTime must be numeric or parseLong throws. The timestamp is formatted, and its first
        // four characters, the year, are compared with the current year. The same year drops it
        // from the output.
        SimpleDateFormat foDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
        SimpleDateFormat fhrDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat fhrDate1 = new SimpleDateFormat("MM-dd HH:mm");
        Date softDate = new Date(System.currentTimeMillis());// 系统当前时间
        Date d = new Date(Long.parseLong(milTime));
        String list = foDate.format(d);
        String oDate = foDate.format(softDate).substring(0, 4);
        String soDate=list.substring(0, 4);
        try {
            if (oDate.equals(soDate)){
                return fhrDate1.format(foDate.parse(list));
            }else {
                return fhrDate.format(foDate.parse(list));
            }
        }catch (ParseException e ){
            return null;
        }
    }

    public static String getStringDate(long millies) {
        Date date = new Date(millies);
        // Chinese year-month-day with hour and minute, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(date);
    }

}
