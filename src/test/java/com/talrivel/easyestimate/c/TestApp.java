package com.talrivel.easyestimate.c;

import com.dalvitec.data.library.control.DataControl;
import com.dalvitec.data.library.control.ViewControl;
import com.dalvitec.data.utils.ImageAndVideoFileTools;
import com.dalvitec.data.utils.PhoneMessage;
import com.dalvitec.data.utils.Toast;
import com.talrivel.easyestimate.c.app.YiPingGuApp;
import com.talrivel.easyestimate.c.model.assess.observable.RegisterUtils;
import com.talrivel.easyestimate.c.utils.LocationUtils;

import java.lang.reflect.Field;

/**
 * The app as each test starts it (robolectric.properties). Robolectric runs every test in one process, so the
 * static state an earlier test left behind is dropped first, as a new process would start without it: DataControl,
 * whose thread pool the previous onTerminate shut down, and the singletons holding the previous app's services,
 * folders, last toast, loading overlay, photo observers (never-destroyed activities) and captcha time.
 */
public class TestApp extends YiPingGuApp {

    @Override
    public void onCreate() {
        drop(DataControl.class, "dataControl");
        drop(ViewControl.class, "instance");
        drop(PhoneMessage.class, "phoneMessage");
        drop(com.dalvitec.data.utils.LocationUtils.class, "instance");
        drop(LocationUtils.class, "locationManager");
        drop(ImageAndVideoFileTools.class, "instance");
        drop(Toast.class, "instance");
        drop(RegisterUtils.class, "register");
        time = 0;
        super.onCreate();
    }

    private static void drop(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
