/*
 * Stand-in for com.hyphenate.EMMessageListener of the Hyphenate (Easemob) chat SDK (only the member the
 * stand-ins use). The SDK is served only as io.hyphenate:hyphenate-chat, which ships native Android
 * libraries and needs the vendor's cloud, so it cannot run on this host. Own code.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);
}
