/*
 * Stand-in for com.umeng.socialize.UMShareListener of the UMeng social SDK (share and third-party
 * sign-in). It is not served by any registry here, and the real one hands off to the WeChat / QQ apps and
 * the vendors' servers. Own code, written from the app's callers.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
