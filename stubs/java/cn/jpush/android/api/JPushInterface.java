/*
 * Stand-in for cn.jpush.android.api.JPushInterface of the JPush SDK. It is not served by any registry
 * here, and the real one needs the vendor's push service (which registers the alias for pushes to this
 * device). Own code: with no push service here, the alias is reported as set (code 0) on the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }
}
