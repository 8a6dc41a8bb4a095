/*
 * Shares a web link through the Umeng social SDK. Every overload builds the same UMWeb from the
 * link, title, thumbnail image from iconUrl and description. The first two open a picker limited
 * to the WEIXIN and WEIXIN_CIRCLE targets, the second adding a result listener. The last skips the
 * picker and sends straight to the platform passed in.
 */
package com.melveren.cloudpiano.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    public static void share(Activity activity, String webUrl, String title, String iconUrl, String remark) {
        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, iconUrl));
        web.setDescription(remark);
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .open();
    }

    /**
     * Same picker as the first overload, but umShareListener is notified of the share outcome.
     */
    public static void share(Activity activity, String webUrl, String title, String iconUrl, String remark, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, iconUrl));
        web.setDescription(remark);
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * share() instead of open() sends directly to platform without showing a choice.
     */
    public static void share(Activity activity, String webUrl, String title, String iconUrl, String remark, SHARE_MEDIA platform, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, iconUrl));
        web.setDescription(remark);
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

}
