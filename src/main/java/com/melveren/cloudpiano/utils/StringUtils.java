/*
 * Converts between bytes, hex text and strings, and turns millisecond timestamps into relative
 * Chinese time labels.
 */
package com.melveren.cloudpiano.utils;

import java.text.SimpleDateFormat;

public class StringUtils {
    /**
     * 将bytes数组转成16进制字符串表示
     * */
    public static   String bytesToHexString(byte[] src) {
        String result = "";
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes FF rather than FFFFFFFF.
            String hex = Integer.toHexString(src[i] & 0xFF).toUpperCase();
            // Pads single digits so each byte takes two characters, as 0x0A gives 0A.
            if(hex.length() == 1)
                hex = "0" + hex;
            result += hex;
        }
        return result;
    }

    /**
     * 时间戳转化为日期
     *
     * @param timeStr
     * @return
     */
    public static String time2Date(long timeStr) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");

        long hou = 1000 * 60 * 60L;
        long min = 1000 * 60L;
        SimpleDateFormat df1 = new SimpleDateFormat("MM-dd\u00a0HH:mm");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd\u00a0HH:mm");
        String result = "";
        // Elapsed time picks the label; 90 minutes is 5400000 ms, so dd / hou is 1 and the label
        // is 1小时之前. A timestamp in the future gives a negative dd and falls into 刚刚.
        long dd = System.currentTimeMillis() - timeStr;
        if (dd < min * 2L) {
            result = "刚刚";
        } else if (dd < hou) {
            result = dd / min + "分钟之前";
        } else if (dd < hou * 24) {
            result = dd / hou + "小时之前";
        } else if (dd < hou * 24 * 2) {
            result = "昨天" + df.format(timeStr);
        } else if (dd < hou * 24 * 3) {
            result = "前天" + df.format(timeStr);
        } else {// 超过三天
            if (dd < 1471228928L) {// 约17天内不显示年份
                result = df1.format(timeStr) + "";
            } else {
                result = df2.format(timeStr) + "";
            }
        }
        return result;
    }

    public static String asciiToString(String str1) {
        StringBuffer sbu = new StringBuffer();
        // Reads two hex digits at a time, so a trailing odd character is ignored, and the pair 2C
        // becomes ':' instead of ','. For example, 41422C43 gives AB:C.
        for (int j = 0; j < str1.length() / 2; j++) {
            String s = str1.substring(j * 2, j * 2 + 2);
            if("2C".equals(s)){
                sbu.append(":");
            }else{
                sbu.append((char) Integer.parseInt(s, 16));//16进制转ASCCII
            }
        }
        return sbu.toString();
    }

    public static String toStringHex2(String s) {
        if (s == null) {
            return "";
        }
        // A pair that fails to parse leaves its byte at 0; if GBK decoding fails, the input string
        // is returned unchanged.
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(
                        i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, "gbk");// 指定使用GBK编码来解码
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

}
