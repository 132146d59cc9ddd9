/*
 * Stand-in for the Umeng share SDK: the app ids of the share targets. A target whose app id was not
 * set refuses to share (ShareAction answers onError).
 */
package com.umeng.socialize;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    private static String weixinId;
    private static String qqId;

    /** WeChat friends and WeChat moments. */
    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }

    /** QQ friends and QQ zone. */
    public static void setQQZone(String appId, String appKey) {
        qqId = appId;
    }

    static boolean isConfigured(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return !TextUtils.isEmpty(weixinId);
            case QQ:
            case QZONE:
                return !TextUtils.isEmpty(qqId);
            default:
                return false;
        }
    }
}
