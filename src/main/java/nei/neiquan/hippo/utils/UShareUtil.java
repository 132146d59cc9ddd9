/*
 * Shares a web link to the chosen platform through the share library, with the given title and
 * description. The thumbnail falls back to the bundled app icon when picUrl is null or empty.
 * Success, failure or cancel comes back through a listener, which shows each one as a toast on the
 * passed context. Failures are also logged.
 */
package nei.neiquan.hippo.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import nei.neiquan.hippo.R;

/**
 * 友盟分享：以网页链接的形式分享到微信、朋友圈、QQ、QQ空间
 */
public class UShareUtil {

    private UShareUtil() {
    }

    /**
     * @param url     分享的链接
     * @param title   标题
     * @param content 描述
     * @param picUrl  缩略图地址，为空时用应用图标
     */
    public static void share(final Context context, SHARE_MEDIA platform, String url, String title, String content, String picUrl) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        if (TextUtils.isEmpty(picUrl)) {
            web.setThumb(new UMImage(context, R.mipmap.icon_logo));
        } else {
            web.setThumb(new UMImage(context, picUrl));
        }
        // ShareAction is given the context only when it is an Activity; any other context is
        // passed on as null.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    // Nothing is shown when the share starts; only the three outcomes below
                    // produce a toast.
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtil.showToast(context, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        LogUtil.i("分享失败:" + t);
                        ToastUtil.showToast(context, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastUtil.showToast(context, "分享取消");
                    }
                })
                .share();
    }
}
