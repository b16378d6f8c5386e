/*
 * Stand-in for com.hyphenate.chat.EMOptions of the Hyphenate (Easemob) chat SDK. The SDK is served only as
 * io.hyphenate:hyphenate-chat, which ships native Android libraries and needs the vendor's cloud, so it
 * cannot run on this host. Own code: only the auto-login option (on, as in the real SDK's default)
 * that EMClient.init reads.
 */
package com.hyphenate.chat;

public class EMOptions {

    private final boolean autoLogin = true;

    public boolean getAutoLogin() {
        return autoLogin;
    }
}
