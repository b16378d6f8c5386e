/*
 * Declares an activity with no members of its own; all its behaviour comes from the inherited
 * Umeng WXCallbackActivity.
 */
package com.talrivel.easyestimate.c.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
