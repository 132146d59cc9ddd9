/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: the client singleton. There is no IM server here:
 * a login with a non-empty account and password succeeds at once (the callback runs on the
 * caller's thread), the signed-in account is kept in SharedPreferences so isLoggedInBefore()
 * survives a restart of the app like the real SDK's auto-login, and conversations live in memory
 * (EMChatManager). A "logged in on another device" conflict is raised by notifyConflict().
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final String PREFS = "hyphenate_stand_in";
    private static final String KEY_USER = "current_user";

    private static final EMClient instance = new EMClient();

    private Context appContext;
    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Start of the process: empties the in-memory state and restores the account signed in
     * before, if any.
     */
    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        chatManager.clearConversations();
        chatManager.clearListeners();
        connectionListeners.clear();
        currentUser = prefs().getString(KEY_USER, null);
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The signed-in account, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(EMError.INVALID_USER_NAME, "username is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_PASSWORD, "password is empty");
            return;
        }
        synchronized (this) {
            if (!username.equals(currentUser)) {
                // another account: the conversations kept are not this one's
                chatManager.clearConversations();
            }
            currentUser = username;
            if (appContext != null) {
                prefs().edit().putString(KEY_USER, username).apply();
            }
        }
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        endSession();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * What the server does when the same account logs in elsewhere: this session ends and every
     * connection listener gets onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE) on the caller's
     * thread. Only tests call this.
     */
    public void notifyConflict() {
        endSession();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        }
    }

    private synchronized void endSession() {
        currentUser = null;
        chatManager.clearConversations();
        if (appContext != null) {
            prefs().edit().remove(KEY_USER).apply();
        }
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
