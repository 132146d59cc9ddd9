/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: the chat manager. Conversations, messages and
 * unread counts are kept in memory for the signed-in account. Nothing arrives from a server: a
 * test delivers an incoming message with receiveMessage(EMMessage).
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The conversations are already in memory; nothing to load. */
    public void loadAllConversations() {
    }

    /** Sum of the unread counts of all conversations. */
    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** A copy: conversation id (the other party's account) to conversation. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** The conversation with this account, or null when no message was exchanged yet. */
    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    /** Puts an outgoing message into the conversation with its receiver. */
    public void sendMessage(EMMessage message) {
        synchronized (this) {
            conversation(message.getTo()).addMessage(message, false);
        }
    }

    /**
     * Delivers an incoming message as the server would: it is stored in the conversation with its
     * sender, raises that conversation's unread count, then every message listener gets
     * onMessageReceived on the caller's thread.
     */
    public void receiveMessage(EMMessage message) {
        synchronized (this) {
            conversation(message.getFrom()).addMessage(message, true);
        }
        List<EMMessage> list = Collections.singletonList(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(list);
        }
    }

    private EMConversation conversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    synchronized void clearConversations() {
        conversations.clear();
    }

    void clearListeners() {
        messageListeners.clear();
    }
}
