/*
 * Stand-in for com.hyphenate.EMCallBack of the Hyphenate (Easemob) chat SDK. The SDK is served only as
 * io.hyphenate:hyphenate-chat, which ships native Android libraries and needs the vendor's cloud, so it
 * cannot run on this host. Own code, written from the app's callers.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
