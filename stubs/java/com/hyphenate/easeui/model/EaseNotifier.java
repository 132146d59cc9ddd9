/*
 * Stand-in for the EaseUI kit of the Hyphenate (Easemob) IM SDK: the new-message notifier. Each
 * new message posts (or updates) one notification in the tray, with the texts, icon and tap intent
 * the app's provider gives, or plain defaults where the provider gives none. reset() removes it and
 * starts counting again.
 */
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;

import java.util.HashSet;
import java.util.Set;

public class EaseNotifier {

    public interface EaseNotificationInfoProvider {
        /** the ticker text of one message, e.g. "xxx: hello" */
        String getDisplayedText(EMMessage message);

        /** the summary of the messages since the last reset */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        /** what a tap on the notification opens */
        Intent getLaunchIntent(EMMessage message);
    }

    public static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "easeui_message";

    private final Context appContext;
    private EaseNotificationInfoProvider provider;
    private final Set<String> fromUsers = new HashSet<>();
    private int messageNum;

    public EaseNotifier(Context appContext) {
        this.appContext = appContext;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    /** Removes the notification and forgets the messages counted so far. */
    public synchronized void reset() {
        fromUsers.clear();
        messageNum = 0;
        if (appContext != null) {
            manager().cancel(NOTIFY_ID);
        }
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (appContext == null || message == null) {
            return;
        }
        fromUsers.add(message.getFrom());
        messageNum++;

        String ticker = provider == null ? null : provider.getDisplayedText(message);
        if (ticker == null) {
            ticker = message.getFrom() + ": " + message.getBody().getMessage();
        }
        String content = provider == null ? null : provider.getLatestText(message, fromUsers.size(), messageNum);
        if (content == null) {
            content = fromUsers.size() + "个联系人发来" + messageNum + "条消息";
        }
        String title = provider == null ? null : provider.getTitle(message);
        if (title == null) {
            title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        }
        int smallIcon = provider == null ? 0 : provider.getSmallIcon(message);
        if (smallIcon == 0) {
            smallIcon = appContext.getApplicationInfo().icon;
        }
        if (smallIcon == 0) {
            smallIcon = android.R.drawable.stat_notify_chat;
        }
        Intent intent = provider == null ? null : provider.getLaunchIntent(message);
        if (intent == null) {
            intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }

        NotificationManager manager = manager();
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent, flags));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    private NotificationManager manager() {
        return (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
