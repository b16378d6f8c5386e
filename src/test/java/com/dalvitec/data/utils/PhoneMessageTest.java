/*
 * Checks PhoneMessage's network check against Robolectric's connectivity shadow. It also checks
 * how PhoneMessage names a process by pid.
 */
package com.dalvitec.data.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: PhoneMessage tells whether any network is connected and names processes. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMessageTest {

    @Test
    public void networkAndProcess() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default connectivity state counts as connected.
        assertTrue(PhoneMessage.getInstance().isNetworkAvailable());
        // Marking both mobile and Wi-Fi as disconnected is enough to turn the check false.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(PhoneMessage.getInstance().isNetworkAvailable());

        // The test runs in a single process, whose name is the package name.
        assertEquals(app.getPackageName(), PhoneMessage.getProcessName(app, android.os.Process.myPid()));
        // No process has pid -1, so the lookup yields null.
        assertNull(PhoneMessage.getProcessName(app, -1));
    }
}
