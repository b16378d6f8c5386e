/*
 * Drives the window focus of a BaseActivity subclass with Robolectric to check how PushDialog
 * shows the last registered push message again. The shadowed ActivityManager task list puts the
 * activity on top, and two intents are registered. The checks then look for the second message in
 * brackets while the activity has focus, expect it gone when focus is lost, and expect it gone for
 * good once its button is clicked, which also leaves no stored intent.
 */
package com.dalvitec.data.common.dialog;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalvitec.data.library.control.HandleControlTest.Caller;
import com.talrivel.easyestimate.c.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the last push message shows over a BaseActivity each time it gains focus, until it is closed. */
@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {

    @Test
    public void lastPushMessageShowsAgainOnFocusUntilClosed() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Caller> controller = Robolectric.buildActivity(Caller.class).setup();
        Caller activity = controller.get();
        // The shadowed ActivityManager reports this single task with the caller as its top
        // activity, so any check of the top activity finds the caller.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // Registered twice, and every later check looks for the text of the second intent, the
        // last one registered.
        PushDialog.getInstance().registerLastMessageIntent(new Intent("push").putExtra("dataOne", "旧消息"));
        PushDialog.getInstance().registerLastMessageIntent(new Intent("push").putExtra("dataOne", "新的推送消息"));

        controller.windowFocusChanged(true);
        assertTrue(Screens.text(activity).contains("[新的推送消息]"));
        controller.windowFocusChanged(false);
        assertFalse(Screens.text(activity).contains("新的推送消息"));
        controller.windowFocusChanged(true);
        assertTrue(Screens.text(activity).contains("[新的推送消息]"));

        Screens.find(activity, "知道了").performClick();
        assertFalse(Screens.text(activity).contains("新的推送消息"));
        assertNull(PushDialog.getInstance().getLastMessageIntent());
        // After the button is clicked, losing and regaining focus must not bring the dialog back,
        // since getLastMessageIntent is already null.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertFalse(PushDialog.getInstance().isShowing());
    }
}
