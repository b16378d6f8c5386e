/*
 * Stand-in for org.litepal.LitePalApplication of the LitePal ORM (org.litepal.android:core), which no
 * registry here serves. Own code, only the members the callers use: it keeps the application as the
 * context that getContext() hands out and that DataSupport opens its database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
