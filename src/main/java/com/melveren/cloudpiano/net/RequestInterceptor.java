/*
 * Adds identifying headers to every outgoing OkHttp request: user id, app version, device serial
 * and model, MAC address, language, and app and system types. It also replaces User-Agent with a
 * header-safe copy of the system agent. If building the headers throws, the exception is printed
 * and the original request proceeds unchanged.
 */
package com.melveren.cloudpiano.net;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.melveren.cloudpiano.utils.DeviceUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        try {
            // userId is sent empty when the application instance or its uid is null.
            String userID = "";
            MyApplication instance = MyApplication.newInstance();
            if (instance != null) {
                String uid = instance.getUid();
                if (uid != null) {
                    userID = uid;
                }
            }
            Request.Builder headerBuilder = request.newBuilder()
                    .addHeader("userId", userID)
                    .addHeader("version", "4.0.2")
                    .addHeader("deviceSN", DeviceUtils.getUniqueDeviceId())
                    .addHeader("language", "zh")
                    .addHeader("appType", "0")
                    .addHeader("deviceModel", Build.MODEL)
                    .addHeader("mac", SharedPreferencesUtils.getString("macAddress"))
                    .addHeader("systemType", "1");

            String userAgent = getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                // removeHeader runs first so that only one User-Agent remains; when the agent is
                // empty this step is skipped and OkHttp supplies its default.
                headerBuilder.removeHeader("User-Agent").addHeader("User-Agent", userAgent);
            }

            request = headerBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chain.proceed(request);
    }


    private String getUserAgent() {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and up, WebSettings' default agent is used only if reading the http.agent
            // property throws.
            try {
                userAgent = System.getProperty("http.agent");
            } catch (Exception e) {
                userAgent = WebSettings.getDefaultUserAgent(MyApplication.newInstance());
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        if (userAgent == null) {
            return "";
        }
        // 非可打印ASCII字符转为\\uXXXX形式，避免请求头非法
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
