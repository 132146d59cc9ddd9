/*
 * Stand-in for the Umeng share SDK: one share of a web link to one target. There is no WeChat or
 * QQ here: share() keeps the share where a test can read it (getLastShare()) and answers through
 * the listener: onStart at once, then onResult (or onError when the target has no app id in
 * PlatformConfig, or nothing to share) on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static volatile ShareAction lastShare;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final Throwable error;
        if (platform == null || media == null) {
            error = new IllegalStateException("没有分享平台或分享内容");
        } else if (!PlatformConfig.isConfigured(platform)) {
            error = new IllegalStateException("未配置 " + platform + " 的 AppID");
        } else {
            error = null;
            lastShare = this;
        }
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onStart(platform);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, error);
                }
            }
        });
    }

    /** The last share that went out, or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }
}
