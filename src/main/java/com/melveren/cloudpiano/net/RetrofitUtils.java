package com.melveren.cloudpiano.net;

import android.content.Context;

import com.almevel.framework.utils.SharedPreferencesUtils;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口的入口: 地址取自 APIManager 保存的环境 (cache_api_type / cache_custom_url)
 */
public class RetrofitUtils {
    /**
     * Must be set before the first getInstance call on an https address, because certificate setup
     * reads it.
     */
    public static Context mContext;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static MyRetrofitServer mServer;

    public static MyRetrofitServer getInstance() {
        // Built once and cached. The address and certificate choice stay fixed until resetRetrofit
        // clears the cache.
        if (mServer == null) {
            String baseUrl = getBaseUrl();
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor());
            // Certificates are installed only for https addresses.
            if (baseUrl.startsWith("https")) {
                HTTPSCerUtils.setCertificate(mContext, builder);
            }
            mServer = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(MyRetrofitServer.class);
        }
        return mServer;
    }

    /**
     * 切换环境后调用, 下次 getInstance 重新读取地址
     */
    public static void resetRetrofit() {
        mServer = null;
    }

    /**
     * 当前环境的接口地址, 以 "/" 结尾
     */
    public static String getBaseUrl() {
        String type = SharedPreferencesUtils.getString(APIManager.CACHE_API_TYPE);
        String url;
        if (APIManager.PRODUCT_API_TYPE.equals(type)) {
            url = APIManager.PRODUCT_API_URL;
        } else if (APIManager.PRE_PRODUCT_API_TYPE.equals(type)) {
            url = APIManager.PRE_PRODUCT_API_URL;
        } else if (APIManager.TEST_API_TYPE.equals(type)) {
            url = APIManager.TEST_API_URL;
        } else if (APIManager.HTTPS_PRO_API_TYPE.equals(type)) {
            url = APIManager.HTTPS_PRODUCT_API_URL;
        } else if (APIManager.CUSTOM_API_TYPE.equals(type)) {
            url = SharedPreferencesUtils.getString(APIManager.CACHE_CUSTOM_URL, APIManager.CUSTOM_API_URL);
            APIManager.H5_HOST = url.endsWith("/") ? url : url + "/"; // the H5 pages on the custom server too
        } else if (APIManager.HTTPS_PRE_API_TYPE.equals(type)) {
            url = APIManager.HTTPS_PRE_PRODUCT_API_URL;
        } else {
            // Any unknown or unsaved type falls back to APIManager.initApiUrl().
            url = APIManager.initApiUrl();
        }
        // Retrofit needs a base URL ending in "/". For example, ".../api" becomes ".../api/".
        return url.endsWith("/") ? url : url + "/";
    }

    public static JSONObject getJson(Map map) {
        return new JSONObject(map);
    }

    public static RequestBody getJsonRequestBody(Map map) {
        return getJsonRequestBody(getJson(map).toString());
    }

    public static RequestBody getJsonRequestBody(String json) {
        // Every body built here is sent as UTF-8 JSON.
        return RequestBody.create(JSON, json);
    }
}
