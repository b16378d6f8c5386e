/*
 * Stand-in for com.hyphenate.EMConnectionListener of the Hyphenate (Easemob) chat SDK. The SDK is served
 * only as io.hyphenate:hyphenate-chat, which ships native Android libraries and needs the vendor's cloud,
 * so it cannot run on this host. Own code, written from the app's callers.
 */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    /**
     * @param errorCode an EMError code, e.g. EMError.USER_LOGIN_ANOTHER_DEVICE (206)
     */
    void onDisconnected(int errorCode);
}
