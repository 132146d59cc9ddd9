/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): a small replacement with only the members
 * this app calls. Tells the Huawei EMUI version from the system property it sets.
 */
package com.gyf.barlibrary;

import java.lang.reflect.Method;

public class OSUtils {

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    /** True on EMUI 3.1 (the property reads e.g. "EmotionUI_3.1"). */
    public static boolean isEMUI3_1() {
        String version = getSystemProperty(KEY_EMUI_VERSION);
        return version.contains("EmotionUI_3.1") || version.contains("EmotionUI 3.1");
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
