package com.talrivel.easyestimate.c;

import com.dalvitec.data.library.control.DataControl;
import com.talrivel.easyestimate.c.app.YiPingGuApp;

import java.lang.reflect.Field;

/**
 * The app as each test starts it (robolectric.properties). Robolectric runs every test in one process, so the
 * singletons that the previous test's onTerminate shut down (DataControl's thread pool) are dropped first, as a
 * new process would start without them.
 */
public class TestApp extends YiPingGuApp {

    @Override
    public void onCreate() {
        try {
            Field field = DataControl.class.getDeclaredField("dataControl");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
