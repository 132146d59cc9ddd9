/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: listener of the connection to the IM server.
 * onConnected follows a login; onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE) follows
 * EMClient.notifyConflict().
 */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
