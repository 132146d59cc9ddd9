/*
 * Handles only JPush broadcasts for a received notification or custom message that carry extras.
 * The extras JSON is parsed, and its type picks either a stored counter increment or an EventBus
 * post. After every known type the launcher badge is recomputed from the stored counters plus the
 * chat client's unread count, rather than incremented. Unknown types return before the badge is
 * touched.
 */
package nei.neiquan.hippo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;

import me.leolin.shortcutbadger.ShortcutBadger;

import nei.neiquan.hippo.bean.eventbus.EventOrderPos;
import nei.neiquan.hippo.bean.eventbus.EventUnreadFriend;
import nei.neiquan.hippo.constant.StringConstant;
import nei.neiquan.hippo.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送接收：按附加信息里的 type（见 StringConstant）分类。通知、订单、秒杀消息记入 "PUSH_NUM"
 * 里各自的未读数（消息中心和三个首页标签的角标读取），扫码订单和邻里圈消息通过 EventBus 发出，
 * 之后按总未读数设置桌面图标角标。
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // 点开通知不再计数
        if (bundle == null || !(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)
                || JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action))) {
            return;
        }
        JSONObject extra;
        try {
            // Missing extras fall back to "{}", which gives an empty type and ends in the default
            // branch. Malformed JSON is logged and the push is dropped.
            extra = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
        } catch (JSONException e) {
            LogUtil.e("推送附加信息:" + e);
            return;
        }
        // 通知的内容在 ALERT，自定义消息的内容在 MESSAGE
        String message = JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)
                ? bundle.getString(JPushInterface.EXTRA_ALERT) : bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // A String switch needs the StringConstant values to be compile-time constants.
        switch (extra.optString("type")) {
            case StringConstant.PUSH_TEXT:
                addCount(context, StringConstant.PUSH_TEXT_NUM);
                break;
            case StringConstant.PUSH_SALE:
                addCount(context, StringConstant.PUSH_SALE_NUM);
                break;
            case StringConstant.PUSH_ORDER:
                addCount(context, StringConstant.PUSH_ORDER_NUM);
                break;
            case StringConstant.PUSH_POS_ORDER:
                // status "0".."4"，扫码付款页按它弹框
                EventBus.getDefault().post(new EventOrderPos(extra.optString("status"),
                        bundle.getString(JPushInterface.EXTRA_TITLE), message));
                break;
            case StringConstant.PUSH_FRIEND:
                EventBus.getDefault().post(new EventUnreadFriend(extra.optString("unreadCount"),
                        extra.optString("avator_url")));
                break;
            default:
                // Returns here, so an unknown type does not recompute the badge.
                return;
        }
        setLogoUnreadNum(context);
    }

    private void addCount(Context context, String key) {
        // Read-modify-write on the counter, so a stored 3 becomes 4. commit writes synchronously,
        // so the total read next sees the new value.
        SharedPreferences sp = context.getSharedPreferences(StringConstant.PUSH_NUM, Context.MODE_PRIVATE);
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).commit();
    }

    /**
     * 桌面图标角标：聊天未读数加三类推送未读数，与各页面消息角标相同
     */
    private void setLogoUnreadNum(Context context) {
        SharedPreferences sp = context.getSharedPreferences(StringConstant.PUSH_NUM, Context.MODE_PRIVATE);
        // For example, 2 chat messages, 1 order, 0 notices and 3 sale pushes give a badge of 6.
        int unReadCount = EMClient.getInstance().chatManager().getUnreadMessageCount()
                + sp.getInt(StringConstant.PUSH_ORDER_NUM, 0)
                + sp.getInt(StringConstant.PUSH_TEXT_NUM, 0)
                + sp.getInt(StringConstant.PUSH_SALE_NUM, 0);
        // A zero total removes the badge instead of showing 0.
        if (unReadCount > 0) {
            ShortcutBadger.applyCount(context, unReadCount);
            // On Xiaomi the count also has to travel in a notification, which BadgeIntentService
            // posts.
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                context.startService(new Intent(context, BadgeIntentService.class).putExtra("badgeCount", unReadCount));
            }
        } else {
            ShortcutBadger.removeCount(context);
        }
    }
}
