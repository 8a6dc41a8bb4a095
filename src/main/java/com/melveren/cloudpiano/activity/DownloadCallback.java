/*
 * Receives the score image download for ClassQuPuActivity. Every outcome dismisses the progress
 * dialog, and only a successful response is decoded into a bitmap and shown in ivQupu.
 */
package com.melveren.cloudpiano.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody> {

    final ClassQuPuActivity activity;

    DownloadCallback(ClassQuPuActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse( Call<ResponseBody> call, Response<ResponseBody> response) {
        activity.stopProgressDialog();
        if (response.isSuccessful()) {
            // The whole body is decoded into one in-memory bitmap from the byte stream.
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            activity.ivQupu.setImage(bitmap);
        }
    }

    @Override
    public void onFailure( Call<ResponseBody> call, Throwable t) {
        // A failure only dismisses the dialog and leaves the image view empty.
        activity.stopProgressDialog();

    }
}
