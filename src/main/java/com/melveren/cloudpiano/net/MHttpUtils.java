/*
 * Wraps the loopj async HTTP client for POST and GET requests that report back through
 * HttpCallback, tagging each result with the caller's requestCode so one callback can tell several
 * requests apart. POSTs go through one shared static client, while each GET builds its own client
 * backed by the persistent cookie store and sends stored cookies and the app version as headers.
 */
package com.melveren.cloudpiano.net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.melveren.cloudpiano.utils.SystemTool;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

public class MHttpUtils {

    public interface HttpCallback {
        void success(int requestCode, String result);

        void fail(int requestCode, int errorCode, Throwable ex, String result);
    }

    /**
     * Used by connect only; get creates a fresh client on each call.
     */
    static AsyncHttpClient client = new AsyncHttpClient();

    public static void connect(final Context context, String url, RequestParams params, final int requestCode, final HttpCallback callback) {

        // A null params argument becomes an empty parameter set, so the POST is sent with no form
        // fields.
        if (params == null) {
            params = new RequestParams();
        }

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset. callback is called
                // without a null check here, so connect needs a non-null callback.
                String result = new String(responseBody);

                Log.i("result：",result);
                callback.success(requestCode, result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                String result = "";
                // Failures may arrive without a body; result then stays the empty string.
                if (responseBody != null) {
                    result = new String(responseBody);
                }

                callback.fail(requestCode, statusCode, error, result);
            }
        });
    }

    public static void setHeader(Context context, AsyncHttpClient client) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);

        List<Cookie> lists = cookieStore.getCookies();

        // Each stored cookie becomes its own request header named after the cookie, so a cookie
        // sid=abc adds the header sid: abc rather than a combined Cookie header.
        for (int i=0; i<lists.size(); i++){
            Cookie cookie = lists.get(i);
            client.addHeader(cookie.getName(), cookie.getValue());
        }

        client.addHeader("android_user_ver", SystemTool.getAppVersionName(context));

    }

    public static void clearCookie(Context context) {
        // 清除cookie
        new PersistentCookieStore(context).clear();
    }

    public static void get(final Context context, String url, final int requestCode, final HttpCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();

        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        // The persistent store keeps cookies set by this response for later requests and for
        // setHeader.
        client.setCookieStore(cookieStore);

        setHeader(context, client);

        client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Unlike connect, a null callback is allowed here and the result is then dropped.
                if(callback != null)
                    callback.success(requestCode, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                if(callback != null)
                    callback.fail(requestCode, statusCode, throwable, res);
            }
        });
    }
}
