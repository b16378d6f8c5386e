/*
 * Stand-in for com.hyphenate.chat.EMClient of the Hyphenate (Easemob) chat SDK. The SDK is served only as
 * io.hyphenate:hyphenate-chat, which ships native Android libraries and needs the vendor's cloud, so it
 * cannot run on this host. Own code, written from the app's callers: there is no chat server, so login
 * accepts any non-empty user name and password; the signed-in user is kept across restarts (auto login).
 * reportDisconnected(code) lets the host play the server's part, e.g. code 206 (signed in elsewhere).
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final String PREFS = "em_client_stand_in";
    private static final String KEY_USER = "user";

    private static EMClient instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private SharedPreferences prefs;
    private String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        currentUser = prefs.getString(KEY_USER, null);
        chatManager.clear();
    }

    /**
     * Succeeds for a non-empty user name and password; the callback runs on the main thread.
     */
    public void login(final String userName, String password, final EMCallBack callback) {
        final int code;
        if (TextUtils.isEmpty(userName)) {
            code = EMError.INVALID_USER_NAME;
        } else if (TextUtils.isEmpty(password)) {
            code = EMError.INVALID_PASSWORD;
        } else if (currentUser != null) {
            code = EMError.USER_ALREADY_LOGIN;
        } else {
            code = EMError.EM_NO_ERROR;
            setCurrentUser(userName);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code != EMError.EM_NO_ERROR) {
                    callback.onError(code, "login failed: " + code);
                    return;
                }
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    public int logout(boolean unbindToken) {
        setCurrentUser(null);
        return EMError.EM_NO_ERROR;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Host side: the connection to the chat server is lost with an EMError code, told to every connection
     * listener on the calling thread. 206 (signed in elsewhere) signs the user out.
     */
    public void reportDisconnected(int errorCode) {
        if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            setCurrentUser(null);
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }

    private void setCurrentUser(String user) {
        currentUser = user;
        if (prefs != null) {
            prefs.edit().putString(KEY_USER, user).apply();
        }
    }
}
