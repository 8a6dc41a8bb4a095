// A stand-in for Umeng share's image (com.umeng.socialize.media.UMImage): the thumbnail address of a shared link.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
