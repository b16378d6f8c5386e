/*
 * Stand-in for com.hyphenate.chat.EMGroupManager of the Hyphenate (Easemob) chat SDK. The SDK is served
 * only as io.hyphenate:hyphenate-chat, which ships native Android libraries and needs the vendor's cloud,
 * so it cannot run on this host. Own code: there is no local group store to load, so this does nothing.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
