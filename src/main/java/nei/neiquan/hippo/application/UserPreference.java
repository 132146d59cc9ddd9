package nei.neiquan.hippo.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's key/value store (HemaApplication.userPreference), kept in one
 * SharedPreferences file. A missing text key reads as "" and a missing number as 0, so callers
 * can compare the result without a null check.
 */
public class UserPreference {

    private static final String PREFERENCE_NAME = "hippo_user_preference";

    private final SharedPreferences sp;

    public UserPreference(Context context) {
        sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return sp.getString(key, "");
    }

    /**
     * A null value removes the key, so a later get returns "".
     */
    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 退出登录时清空所有用户信息
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
