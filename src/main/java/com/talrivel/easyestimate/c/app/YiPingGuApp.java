/*
 * Application subclass that hooks DataApplication's main-process start and exit. On start it sets
 * the request base url, a default image loader, the chat SDK and a disconnect listener, then reads
 * the city once. On exit it removes the listener and the receiver again. HXControl serves as both
 * the connection listener and the local receiver for the package-prefixed disconnect action.
 */
package com.talrivel.easyestimate.c.app;

import android.content.IntentFilter;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.control.DataControl;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrivel.easyestimate.c.config.YiPingGuUrl;
import com.talrivel.easyestimate.c.huanxin.control.HXControl;
import com.talrivel.easyestimate.c.utils.LocationUtils;

/**
 * 应用入口：接口地址、图片加载、环信聊天和定位的初始化
 */
public class YiPingGuApp extends DataApplication {

    /**
     * 当前城市，没有定位时为空
     */
    public String address;

    /**
     * 上次获取短信验证码的时间（毫秒），注册和找回密码共用倒计时
     */
    public static long time;

    public static YiPingGuApp getInstance() {
        // Casts the shared DataApplication instance, which fails with ClassCastException if
        // another subclass is running.
        return (YiPingGuApp) DataApplication.getInstance();
    }

    @Override
    protected void mainProcessInit() {
        // Super runs first, so DataApplication's own setup comes before these steps.
        super.mainProcessInit();
        // 相对的接口名（如 service/getImUser）都接在这个地址后面
        DataControl.getInstance().init(YiPingGuUrl.URL);
        // Default configuration; it must be set before any ImageLoader display call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // The chat UI starts with default EMOptions before the connection listener is added.
        EaseUI.getInstance().init(this, new EMOptions());
        // 账号在别处登录（206）时 HXControl 发出广播，收到后清除登录信息并回到登录
        EMClient.getInstance().addConnectionListener(HXControl.getInstance());
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + HXControl.ACTION_HX_DISCONNECTED);
        registerLocalReceiver(HXControl.getInstance(), filter);

        LocationUtils locationUtils = new LocationUtils(this);
        // If location is off, address stays null.
        if (locationUtils.isOpen()) {
            address = locationUtils.getAddressInfo().get("address");
        }
    }

    @Override
    protected void mainProcessExit() {
        super.mainProcessExit();
        // Matches the listener and receiver added in mainProcessInit, so the same HXControl
        // instance is released.
        EMClient.getInstance().removeConnectionListener(HXControl.getInstance());
        unregisterLocalReceiver(HXControl.getInstance());
    }
}
