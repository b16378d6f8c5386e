/*
 * Stand-in for com.umeng.socialize.ShareAction of the UMeng social SDK (share and third-party sign-in). It
 * is not served by any registry here, and the real one hands off to the WeChat / QQ apps and the vendors'
 * servers. Own code: share() reports to the callback on the main thread: onResult when a platform and
 * something to share (text, title, link or image) are set, onError otherwise.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private String targetUrl;
    private UMImage media;
    private String title;
    private String text;

    public ShareAction(Activity activity) {
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public void share() {
        final boolean ok = platform != null && (text != null || title != null || targetUrl != null || media != null);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onResult(platform);
                } else {
                    callback.onError(platform, new IllegalStateException("nothing to share"));
                }
            }
        });
    }
}
