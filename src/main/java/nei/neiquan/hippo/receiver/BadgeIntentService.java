/*
 * Builds, on IntentService's worker thread, a notification that states the unread count. It hands
 * the count to ShortcutBadger on that notification and posts it under a fixed id, so each request
 * replaces the last.
 */
package nei.neiquan.hippo.receiver;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import me.leolin.shortcutbadger.ShortcutBadger;

import nei.neiquan.hippo.R;

/**
 * 小米手机的桌面角标：MIUI只从通知读取角标数量，所以发一条带数量的通知
 */
public class BadgeIntentService extends IntentService {

    private static final String CHANNEL_ID = "badge";
    private static final int NOTIFICATION_ID = 1001;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra counts as 0.
        int badgeCount = intent.getIntExtra("badgeCount", 0);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        // Notification channels exist from Android 8; creating the same channel id again does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "未读消息", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        Notification notification = builder
                .setContentTitle(getString(R.string.app_name))
                .setContentText("您有" + badgeCount + "条未读消息")
                .setSmallIcon(R.mipmap.icon_logo)
                .build();
        // Attaches the count to the notification object itself, so this must come before notify
        // posts it.
        ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);
        // The same id replaces the previous badge notification.
        manager.notify(NOTIFICATION_ID, notification);
    }
}
