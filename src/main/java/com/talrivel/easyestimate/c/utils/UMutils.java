/*
 * Wraps the Umeng social SDK to share a link to one chosen platform and to fetch a third-party
 * account's profile. Each share builds a fresh ShareAction with a bundled icon, a fixed title and
 * description, and the stored umShareListener, which reports the outcome as a short toast. The
 * profile request goes straight to UMShareAPI.getPlatformInfo with a listener supplied by the
 * caller.
 */
package com.talrivel.easyestimate.c.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.talrivel.easyestimate.c.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UMutils {
    private String TAG = "UMutils";

    private UMShareAPI mShareAPI;

    private UMImage umImage;

    private static UMutils sInstance;

    /**
     * Used for the toasts; the Activity parameter of share shadows this name, but the listener
     * still shows its toasts on this constructor context.
     */
    private Context context;

    public UMutils(Context context) {
        this.context = context;
        mShareAPI = UMShareAPI.get(context);
    }

	/**
	 * 分享监听
	 */
    private UMShareListener umShareListener = new UMShareListener() {

		/**
		 * 分享成功的回调
		 * @param share_media 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA share_media) {
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		}
		/**
		 * 分享失败的回调
		 * @param share_media 平台类型
		 * @param throwable 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			// The throwable is neither shown nor logged, so the user sees only a generic failure
			// message.
			Toast.makeText(context, "分享失败 ", Toast.LENGTH_SHORT).show();
		}

		/**
		 * 分享取消的回调
		 * @param share_media 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
		}
	};


    /******************************************************分享*************************************************************************************************************/

    /**
     * 分享到指定平台
     */
    public void share(Activity context, String url, SHARE_MEDIA shareMedia) {
        // The callback is set before sharing starts so that umShareListener receives the result;
        // the Activity passed in, not the stored context, is what ShareAction is built from.
        ShareAction shareAction = new ShareAction(context).setCallback(umShareListener);
        shareAction.setPlatform(shareMedia);
        shareAction.withTargetUrl(url);
        // umImage is replaced on every call, so the field only keeps the image from the latest
        // share.
        umImage = new UMImage(context, R.drawable.icon_120);
        shareAction.withMedia(umImage);
        shareAction.withTitle("易评估");
        shareAction.withText("易评估提供小额事故维修金额评估服务，轻微事故出险以后，在现场使用易评估，对小额事故进行维修金额评估，即时反馈评估结果，您可根据评估结果选择是否保险报案，主动控制第二年保费上涨风险。");
        shareAction.share();
    }


    /********************************************登录/第三方登录***************************************************************************************************************/
    /**
     * 第三方登录
     */
    public void getInfo(Activity activity, SHARE_MEDIA shareMedia, UMAuthListener umAuthListener) {
        // Uses a UMShareAPI obtained from the activity rather than the mShareAPI field, and the
        // result goes to the caller's listener, not to umShareListener.
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        mShareAPI.getPlatformInfo(activity, shareMedia, umAuthListener);
    }

}
