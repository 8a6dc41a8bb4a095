/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex; a null string throws
 * NullPointerException from getBytes.
 */
package com.melveren.cloudpiano.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用小工具
 */
public class UtilsTool {

    /** 字符串 UTF-8 编码后的 MD5，32 位小写十六进制 */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            return StringUtils.bytesToHexString(bytes).toLowerCase();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this wrapping is not expected to
            // fire.
            throw new IllegalStateException(e);
        }
    }
}
