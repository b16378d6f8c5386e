/*
 * Stand-in for com.hyphenate.chat.EMOptions of the Hyphenate (Easemob) chat SDK. The SDK is served only as
 * io.hyphenate:hyphenate-chat, which ships native Android libraries and needs the vendor's cloud, so it
 * cannot run on this host. Own code: the options object that
 * EaseUI.init hands to EMClient.init (the signed-in user is restored, as with the real SDK's auto-login).
 */
package com.hyphenate.chat;

public class EMOptions {
}
