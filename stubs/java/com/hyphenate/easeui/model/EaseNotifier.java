/*
 * Stand-in for com.hyphenate.easeui.model.EaseNotifier, the UI kit of the Hyphenate (Easemob) chat SDK. It
 * is not served by any registry here, and the SDK under it needs native libraries and the vendor's cloud.
 * Own code: an incoming message becomes a status-bar notification whose texts, icon and tap intent come
 * from the app's EaseNotificationInfoProvider.
 */
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;

import java.util.HashSet;
import java.util.Set;

public class EaseNotifier {

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat";

    public interface EaseNotificationInfoProvider {

        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    private final Context context;
    private final Set<String> fromUsers = new HashSet<>();
    private int messageNum;
    private EaseNotificationInfoProvider provider;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    /**
     * Shows (or updates) the one chat notification, counting messages and senders since the last reset.
     */
    public synchronized void onNewMsg(EMMessage message) {
        fromUsers.add(message.getFrom());
        messageNum++;
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String ticker = message.getFrom() + ": " + message.getBody();
        String text = fromUsers.size() + "个联系人发来" + messageNum + "条消息";
        int icon = context.getApplicationInfo().icon;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (provider != null) {
            title = valueOr(provider.getTitle(message), title);
            ticker = valueOr(provider.getDisplayedText(message), ticker);
            text = valueOr(provider.getLatestText(message, fromUsers.size(), messageNum), text);
            icon = provider.getSmallIcon(message) != 0 ? provider.getSmallIcon(message) : icon;
            intent = provider.getLaunchIntent(message) != null ? provider.getLaunchIntent(message) : intent;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon).setContentTitle(title).setTicker(ticker).setContentText(text)
                .setWhen(message.getMsgTime()).setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Clears the counts and the notification (the chat screen is showing).
     */
    public synchronized void reset() {
        fromUsers.clear();
        messageNum = 0;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }

    private static String valueOr(String value, String fallback) {
        return value != null ? value : fallback;
    }
}
