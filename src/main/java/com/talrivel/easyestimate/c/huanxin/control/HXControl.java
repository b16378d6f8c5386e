/*
 * Turns a Hyphenate disconnect caused by a login on another device into an app-wide broadcast. The
 * same object, acting as a receiver, handles that broadcast by clearing client info, showing a
 * toast and opening MyActivity.
 */
package com.talrivel.easyestimate.c.huanxin.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.dalvitec.data.common.app.DataApplication;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;

public class HXControl extends BroadcastReceiver implements EMConnectionListener {

    /**
     * This is only a suffix: both sender and receiver prefix it with the app's package name to
     * build the full action.
     */
    public static final String ACTION_HX_DISCONNECTED = ".ACTION_HX_DISCONNECTED";


    private static HXControl instance;

    private HXControl() {

    }

    /**
     * Creates the single instance lazily on first call and returns that same object afterwards.
     */
    public static HXControl getInstance() {
        if (instance == null) {
            instance = new HXControl();
        }
        return instance;
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int errorCode) {
        // Only the other-device login code is acted on; every other error code is ignored.
        switch (errorCode) {
            // the account was logged in on another device
            case EMError.USER_LOGIN_ANOTHER_DEVICE:
                DataApplication.getInstance().sendBroadcast(new Intent(DataApplication.getInstance().getPackageName() + ACTION_HX_DISCONNECTED));
                break;
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Matches the exact package-prefixed action that onDisconnected sends.
        if (intent.getAction().equals(DataApplication.getInstance().getPackageName() + ACTION_HX_DISCONNECTED)) {
            // Client info is cleared before MyActivity opens, so the new screen starts without the
            // old session.
            ClientInfo.getInstance().clear();
            Toast.makeText(context, "您的账号在另一设备登录", Toast.LENGTH_SHORT).show();
            context.startActivity(MyActivity.getStartActivityIntent(true,false));


        }

    }


}
