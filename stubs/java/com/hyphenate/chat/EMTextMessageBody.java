/*
 * Stand-in for com.hyphenate.chat.EMTextMessageBody of the Hyphenate (Easemob) chat SDK. The SDK is served
 * only as io.hyphenate:hyphenate-chat, which ships native Android libraries and needs the vendor's cloud,
 * so it cannot run on this host. Own code.
 */
package com.hyphenate.chat;

public class EMTextMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    /**
     * The text itself: ChatActivity shows getBody().toString() in the notification.
     */
    @Override
    public String toString() {
        return message;
    }
}
