/*
 * Stand-in for com.umeng.socialize.UMShareAPI of the UMeng social SDK (share and third-party sign-in). It
 * is not served by any registry here, and the real one hands off to the WeChat / QQ apps and the vendors'
 * servers. Own code: getPlatformInfo signs in as this device's user of the platform, with an openid that
 * stays the same for this device and platform.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /**
     * Completes on the main thread with openid, screen_name, access_token and profile_image_url.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = Build.FINGERPRINT;
        }
        String openid = UUID.nameUUIDFromBytes((platform.name() + "/" + deviceId + "/" + Build.MODEL)
                .getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        final Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("screen_name", platform.getShowWord() + "用户" + openid.substring(0, 6));
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        // universal-image-loader reads drawable:// URIs: the app's icon stands for the profile picture
        data.put("profile_image_url", "drawable://" + context.getApplicationInfo().icon);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    /**
     * The real SDK passes the platform app's answer on here; the stand-in answers directly, so there is
     * nothing to pass on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
