/*
 * Checks the 11-digit mobile number format and converts between non-ASCII text and backslash-u
 * escapes in both directions.
 */
package com.melveren.cloudpiano.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串校验与中文/Unicode 转换
 */
public class ValidateUtil {

    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * 手机号: 1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit: a 1, then a digit from 3 to 9, then nine digits,
        // eleven in all; null gives false.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 中文等非 ASCII 字符转为 \\uXXXX (请求体用)
     */
    public static String chinaToUnicode(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c > 127) {
                // Each UTF-16 unit above 127 becomes a backslash, a u and four lowercase hex
                // digits, so a character outside the BMP becomes two escapes, one per surrogate.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * \\uXXXX 转回中文 (chinaToUnicode 的逆转换)
     */
    public static String convertToChinese(String str) {
        Matcher m = UNICODE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps a decoded backslash or dollar sign literal instead of being
            // read as a group reference; text between matches and after the last one is copied by
            // appendReplacement and appendTail.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
