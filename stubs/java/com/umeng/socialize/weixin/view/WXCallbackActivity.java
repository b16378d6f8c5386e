/*
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity of the UMeng social SDK. It is not served
 * by any registry here; the real one takes WeChat's answer to a share or sign-in. No WeChat app hands
 * answers back on this host (the stand-in UMShareAPI and ShareAction answer directly), so it just closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
