package com.melveren.cloudpiano.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的同步 HTTP 请求（在子线程中调用）
 */
public class HttpControl {

    private static final int TIMEOUT = 10 * 1000;

    /**
     * 以 POST 请求 url（参数已在 url 中），返回响应内容；失败时返回 null
     */
    public static String postMsg(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // setDoOutput plus closing the empty stream sends a POST with an empty body.
            // Parameters travel only in the url.
            connection.setDoOutput(true);
            connection.getOutputStream().close();
            // Any status other than 200 gives null, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("HttpControl", "postMsg " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
