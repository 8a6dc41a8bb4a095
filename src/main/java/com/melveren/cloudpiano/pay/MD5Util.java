package com.melveren.cloudpiano.pay;

import com.melveren.cloudpiano.utils.StringUtils;

public class MD5Util {
    /**
     * 字节数组转为十六进制字符串 (大写), 用于日志和钢琴返回数据
     */
    public static String byteArrayToHexString(byte[] b) {
        // A null array gives an empty string, not an exception.
        if (b == null) {
            return "";
        }
        return StringUtils.bytesToHexString(b);
    }
}
