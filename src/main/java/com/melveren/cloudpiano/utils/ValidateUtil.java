package com.melveren.cloudpiano.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串校验与中文/Unicode 转义互转
 */
public class ValidateUtil {

    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /** 手机号：1 开头的 11 位数字 */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /** 把字符串中的中文字符写成 \\uXXXX 转义 */
    public static String chinaToUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= 0x4E00 && c <= 0x9FA5) {
                sb.append("\\u").append(Integer.toHexString(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** 把字符串中的 \\uXXXX 转义还原为字符 */
    public static String convertToChinese(String str) {
        if (str == null) {
            return null;
        }
        Matcher matcher = UNICODE_ESCAPE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
