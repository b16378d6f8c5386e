/*
 * Shows short toasts through a local broadcast. show wraps non-blank text in an intent whose
 * action is the package name plus ACTION_MESSAGE_TOAST. The receiver displays that text but drops
 * a repeat of the same text within two seconds.
 */
package com.dalvitec.data.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;

/**
 * 吐司
 */

public class Toast extends BroadcastReceiver {
    private static Toast instance;
    //以最后一次吐司的内容为准，防止对吐司连续多次重复显示
    private String lastContent;
    //在规定时间内如果吐司又以相同的内容发送过来，则不予显示
    private long lastTime;

    private Toast() {
    }

    public static Toast getInstance() {
        if (instance == null) {
            instance = new Toast();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(context.getString(R.string.dataOne));
        if (intent.getAction() == null || TextUtils.isEmpty(content)) {
            return;
        }
        long cTime = System.currentTimeMillis();
        // The same text at t and t+1500 ms is dropped but shown at t+2500 ms; different text
        // passes and resets the timer.
        if (content.equals(lastContent) && cTime - lastTime < 2000) {
            return;
        }
        lastContent = content;

        lastTime = cTime;
        android.widget.Toast.makeText(context, content, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void show(String messageContent) {
        // Null or whitespace-only text is ignored before any broadcast is sent.
        if (messageContent == null || "".equals(messageContent.trim())) {
            return;
        }

        Intent intent = new Intent(DataApplication.getContext().getPackageName() + DataApplication.ACTION_MESSAGE_TOAST);
        intent.putExtra(DataApplication.getContext().getString(R.string.dataOne), messageContent);
        DataApplication.sendLocalBroadcast(intent);
    }
}
