/*
 * Stand-in for com.hyphenate.chat.EMChatManager of the Hyphenate (Easemob) chat SDK. The SDK is served
 * only as io.hyphenate:hyphenate-chat, which ships native Android libraries and needs the vendor's cloud,
 * so it cannot run on this host. Own code: each room's messages are kept in memory from EMClient.init
 * on (the real SDK keeps them on the device); receiveMessage lets the host play the other side of a room.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, List<EMMessage>> conversations = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /**
     * The messages live in memory only, so they are loaded already.
     */
    public void loadAllConversations() {
    }

    public void sendMessage(EMMessage message) {
        store(message);
    }

    /**
     * Host side: a message from the other side arrives; message listeners hear of it on the main thread.
     */
    public void receiveMessage(final EMMessage message) {
        store(message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : messageListeners) {
                    listener.onMessageReceived(Collections.singletonList(message));
                }
            }
        });
    }

    /**
     * The messages of one room (or user), oldest first.
     */
    public List<EMMessage> getMessages(String conversationId) {
        synchronized (conversations) {
            List<EMMessage> list = conversations.get(conversationId);
            return list == null ? new ArrayList<EMMessage>() : new ArrayList<>(list);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
    }

    private void store(EMMessage message) {
        synchronized (conversations) {
            List<EMMessage> list = conversations.get(message.getTo());
            if (list == null) {
                list = new ArrayList<>();
                conversations.put(message.getTo(), list);
            }
            list.add(message);
        }
    }
}
