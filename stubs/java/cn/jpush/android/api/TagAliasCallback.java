/*
 * Stand-in for the JPush Android SDK: the answer to setAlias / setTags (0 = set).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
