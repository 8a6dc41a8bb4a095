// A stand-in for Hyphenate IM's callback (com.hyphenate.EMCallBack): how an IM call went.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
