/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: listener of the chat manager for messages.
 * The stand-in calls only onMessageReceived (from EMChatManager.receiveMessage); nothing else arrives.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
