/*
 * Stand-in for cn.jpush.android.api.TagAliasCallback of the JPush SDK. It is not served by any registry
 * here, and the real one needs the vendor's push service. Own code, written from the app's callers.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * @param code 0 on success; 6002 is a time-out
     */
    void gotResult(int code, String alias, Set<String> tags);
}
