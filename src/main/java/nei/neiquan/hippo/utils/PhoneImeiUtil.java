package nei.neiquan.hippo.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 获取手机的设备号，登录、注册时作为请求头imei发送
 */
public class PhoneImeiUtil {

    private PhoneImeiUtil() {
    }

    /**
     * The telephony device id where the app may read it, else the ANDROID_ID, else "" (never
     * null, because it goes into a request header).
     */
    public static String initImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            // Newer systems refuse the device id to ordinary apps.
            LogUtil.i("imei不可读:" + e);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }
}
