/*
 * Stand-in for com.hyphenate.easeui.controller.EaseUI, the UI kit of the Hyphenate (Easemob) chat SDK. It
 * is not served by any registry here, and the SDK under it needs native libraries and the vendor's cloud.
 * Own code: init starts the chat client and lets the notifier hear of incoming messages.
 */
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.List;

public class EaseUI {

    private static EaseUI instance;

    private EaseNotifier notifier;

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Starts the chat client. A second call with the same application does nothing and returns false;
     * a new application object (a host starting the app again in the same process) starts it anew.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        Context appContext = context.getApplicationContext();
        if (notifier != null && notifier.getContext() == appContext) {
            return false;
        }
        if (notifier == null) {
            EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    for (EMMessage message : messages) {
                        getNotifier().onNewMsg(message);
                    }
                }
            });
        }
        EMClient.getInstance().init(appContext, options);
        notifier = new EaseNotifier(appContext);
        return true;
    }

    /**
     * Null until init has run.
     */
    public EaseNotifier getNotifier() {
        return notifier;
    }
}
