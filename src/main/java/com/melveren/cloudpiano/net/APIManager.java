/*
 * Keeps the app's base API addresses and tracks which backend environment is in use.
 * saveUrlTypeToCache matches a chosen base URL against the known addresses, points the shared
 * mutable H5_HOST at the matching web page host and persists a numeric type code under
 * CACHE_API_TYPE through SharedPreferencesUtils. initApiUrl sets the HTTPS production pair without
 * persisting anything. H5_HOST and M3U8_HOST are static fields, so whichever of these methods ran
 * last decides the page host.
 */
package com.melveren.cloudpiano.net;

import com.almevel.framework.utils.SharedPreferencesUtils;

public class APIManager {
    public static final String PRODUCT_API_URL = "http://203.0.113.10";
    public static final String HTTPS_PRODUCT_API_URL = "https://prodapi.pianoapp.example";
    public static final String HTTPS_PRE_PRODUCT_API_URL = "https://api-pre.pianoapp.example";
    /**
     * Not final, so it can change at runtime; saveUrlTypeToCache compares against its current
     * value and stores that value as the custom URL.
     */
    public static String CUSTOM_API_URL = "http://10.10.9.101:8085/";

    public static final String H5_PRODUCT = "http://m.pianoapp.example/teach/";
    public static final String H5_PRODUCT_HTTPS = "https://m.pianoapp.example/teach/";
    public static final String H5_PRE_PRODUCT  = "http://m-pre.pianoapp.example/teach/";
    public static final String H5_PRE_PRODUCT_HTTPS  ="https://m-pre.pianoapp.example/teach/";
    public static final String H5_TEST = "http://m.pianotest.example/teach/";

    public static final String M3U8_PRODUCT_HTTPS = "https://m.pianoapp.example";
    public static final String M3U8_PRE_PRODUCT_HTTPS = "https://m-pre.pianoapp.example";

    private static final String SHARE_PRODUCT_HTTPS = "https://m.pianoapp.example";

    public static final String PRE_PRODUCT_API_URL = "http://api-pre.pianoapp.example";
    public static final String TEST_API_URL = "http://api.pianotest.example";
    public static final String CACHE_API_TYPE = "cache_api_type";
    public static final String CUSTOM_API_TYPE = "5";
    public static final String HTTPS_PRO_API_TYPE = "4";
    public static final String PRODUCT_API_TYPE = "1";
    public static final String PRE_PRODUCT_API_TYPE = "2";
    public static final String TEST_API_TYPE = "3";
    public static final String HTTPS_PRE_API_TYPE = "6";

    public static final String CACHE_CUSTOM_URL  = "cache_custom_url";

    public static String H5_HOST = H5_PRODUCT;
    public static String M3U8_HOST = M3U8_PRODUCT_HTTPS;

    public static void saveUrlTypeToCache(String url){

        // url must be non-null because equals is called on it. Matching is exact string equality,
        // so a trailing slash or a different scheme falls through to the final branch; for example
        // HTTPS_PRODUCT_API_URL has no branch of its own and lands in the HTTPS production case.
        if(url.equals(APIManager.PRODUCT_API_URL)){
            H5_HOST = H5_PRODUCT;
            SharedPreferencesUtils.saveString(APIManager.CACHE_API_TYPE , PRODUCT_API_TYPE);
        }else if(url.equals(APIManager.PRE_PRODUCT_API_URL)){
            H5_HOST = H5_PRE_PRODUCT;
            SharedPreferencesUtils.saveString(APIManager.CACHE_API_TYPE , PRE_PRODUCT_API_TYPE);
        }else if(url.equals(APIManager.TEST_API_URL)){
            H5_HOST = H5_TEST;
            SharedPreferencesUtils.saveString(APIManager.CACHE_API_TYPE , TEST_API_TYPE);
        }else if(url.equals(CUSTOM_API_URL)){
            // Custom endpoints leave H5_HOST unchanged and also persist the URL itself, since the
            // type code "5" alone cannot recover it.
            SharedPreferencesUtils.saveString(APIManager.CACHE_API_TYPE , CUSTOM_API_TYPE);
            SharedPreferencesUtils.saveString(APIManager.CACHE_CUSTOM_URL,CUSTOM_API_URL);
        }else if(url.equals(HTTPS_PRE_PRODUCT_API_URL)){
            H5_HOST = H5_PRE_PRODUCT_HTTPS;
            SharedPreferencesUtils.saveString(APIManager.CACHE_API_TYPE,HTTPS_PRE_API_TYPE);
        }
        else{
            H5_HOST = H5_PRODUCT_HTTPS;
            SharedPreferencesUtils.saveString(APIManager.CACHE_API_TYPE,HTTPS_PRO_API_TYPE);
        }
    }

    /**
     * 初始化为https的url
     * @return
     */
    public static String initApiUrl(){
        String url = HTTPS_PRODUCT_API_URL;
        H5_HOST = H5_PRODUCT_HTTPS;

        return url;
    }

    /**
     * url 复制到集中share内
     * @return
     */
    public static String ShareRealmName(){
        return SHARE_PRODUCT_HTTPS;
    }
    
}
