/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: a text message between two accounts.
 */
package com.hyphenate.chat;

import java.util.UUID;

public class EMMessage {

    private final String msgId = UUID.randomUUID().toString();
    private final String from;
    private final String to;
    private final EMTextMessageBody body;
    private final long msgTime = System.currentTimeMillis();

    private EMMessage(String from, String to, String content) {
        this.from = from;
        this.to = to;
        this.body = new EMTextMessageBody(content);
    }

    /** A text message from the signed-in account to the account "to". */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, content);
    }

    /** A text message from the account "from" to the signed-in account (for receiveMessage). */
    public static EMMessage createTxtReceiveMessage(String content, String from) {
        return new EMMessage(from, EMClient.getInstance().getCurrentUser(), content);
    }

    public String getMsgId() {
        return msgId;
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

    /** When the message was created, in milliseconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }
}
