/*
 * Stand-in for com.umeng.socialize.media.UMImage of the UMeng social SDK (share and third-party sign-in).
 * It is not served by any registry here, and the real one hands off to the WeChat / QQ apps and the
 * vendors' servers. Own code: an image from the app's resources to go with a share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
