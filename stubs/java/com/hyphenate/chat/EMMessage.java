/*
 * Stand-in for com.hyphenate.chat.EMMessage of the Hyphenate (Easemob) chat SDK. The SDK is served only as
 * io.hyphenate:hyphenate-chat, which ships native Android libraries and needs the vendor's cloud, so it
 * cannot run on this host. Own code: text messages only.
 */
package com.hyphenate.chat;

public class EMMessage {

    private final String from;
    private final String to;
    private final EMTextMessageBody body;
    private final long msgTime = System.currentTimeMillis();

    private EMMessage(String from, String to, EMTextMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /**
     * A text message from the signed-in user to a room or user.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, new EMTextMessageBody(content));
    }

    /**
     * A text message that another user sent to a room (see EMChatManager.receiveMessage).
     */
    public static EMMessage createTxtReceiveMessage(String content, String from, String to) {
        return new EMMessage(from, to, new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
