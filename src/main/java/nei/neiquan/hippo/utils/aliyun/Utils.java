/*
 * Groups several unrelated helpers: a table from backend error codes to Chinese messages, a
 * splitter for key-value text such as payment results, and two reflective switches for dark
 * status-bar icons on MIUI and Flyme. The reflective methods return true when the flag was
 * applied. They turn any exception into false, so on other systems they only cost a failed lookup.
 */
package nei.neiquan.hippo.utils.aliyun;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 错误码提示、支付结果解析、小米/魅族状态栏深色图标
 */
public class Utils {

    private Utils() {
    }

    /**
     * 后台返回的错误码对应的提示
     */
    public static String showErrorMessage(int errCode) {
        // Codes other than the five listed fall through to a generic message that carries the
        // number, e.g. 500 gives "请求失败，错误码：500".
        switch (errCode) {
            case 0:
                return "操作成功";
            case 6:
                return "该帮忙不接受其他城市的申请";
            case 7:
                return "当前数据为空";
            case 9:
                return "商品库存不足";
            case 403:
                return "您已参与过该团购或已达到购买上限";
            default:
                return "请求失败，错误码：" + errCode;
        }
    }

    /**
     * Splits "k1=v1&k2=v2" into a map (here with itemSeparator "&" and keyValueSeparator "=").
     * Values are kept as written, quotes included; an item without the separator maps to "".
     */
    public static Map<String, String> parse(String content, String itemSeparator, String keyValueSeparator) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(content)) {
            return map;
        }
        // Pattern.quote makes the separator literal, so "|" or "." split as themselves rather than
        // as regex. Empty items, as in "a=1&&b=2", are skipped.
        for (String item : content.split(java.util.regex.Pattern.quote(itemSeparator))) {
            if (item.length() == 0) {
                continue;
            }
            // Only the first separator splits, so "sign=ab==" keeps "ab==" as the value. A
            // repeated key keeps its last value.
            int index = item.indexOf(keyValueSeparator);
            if (index < 0) {
                map.put(item, "");
            } else {
                map.put(item.substring(0, index), item.substring(index + keyValueSeparator.length()));
            }
        }
        return map;
    }

    /**
     * 小米MIUI状态栏深色图标；其他系统上没有这个接口，什么也不做
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The flag is a static field, so the object passed to getInt is not used for the
            // lookup.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags(value, mask) writes only the bits under the mask: passing the flag
            // turns dark icons on, and passing 0 clears just that bit.
            extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 魅族Flyme状态栏深色图标；其他系统上没有这个字段，什么也不做
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The dark bit is a static field, read with null, while meizuFlags belongs to each
            // params object. The bit is set or cleared in the window's params, which are then
            // written back so the window applies them.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
