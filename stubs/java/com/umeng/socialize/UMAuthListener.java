/*
 * Stand-in for com.umeng.socialize.UMAuthListener of the UMeng social SDK (share and third-party sign-in).
 * It is not served by any registry here, and the real one hands off to the WeChat / QQ apps and the
 * vendors' servers. Own code, written from the app's callers.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    int ACTION_GET_PROFILE = 2;

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
