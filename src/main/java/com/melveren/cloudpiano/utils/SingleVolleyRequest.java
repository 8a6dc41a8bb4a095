/*
 * Keeps one Volley request queue for the whole process, created by the first getInstance call and
 * reused afterwards. Every request added gets the same TAG, which is how cancelToRequest finds
 * them all.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列
 */
public class SingleVolleyRequest {

    private static final String TAG = "SingleVolleyRequest";
    private static SingleVolleyRequest mInstance;
    private RequestQueue mRequestQueue;

    private SingleVolleyRequest(Context context) {
        // The application context is used so the long-lived queue holds no Activity passed in by
        // the first caller.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized SingleVolleyRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SingleVolleyRequest(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    /** 取消经此队列发出的全部请求 */
    public void cancelToRequest() {
        mRequestQueue.cancelAll(TAG);
    }
}
