/*
 * Drives the main screen, MyActivity, under Robolectric. Each test builds the activity and then
 * acts on its dialogs, drawer and buttons. It checks the activities started, the title, the toasts
 * and the location listeners. The CityGeocoder shadow is registered through @Config and answers
 * every reverse lookup with one address, so the title can carry a city. Asynchronous work is
 * waited for with Screens.waitFor and Screens.run. Dialogs are looked up through dialog, which
 * asks Screens for the newest shown dialog of a given type.
 */
package com.talrivel.easyestimate.c.model.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvitec.data.common.dialog.FileDownloadDialog;
import com.dalvitec.version.dialog.VersionCheckDialog;
import com.dalvitec.version.model.VersionResponseModel;
import com.google.gson.Gson;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.assess.activity.MyAssessActivity;
import com.talrivel.easyestimate.c.model.main.activity.InstructionActivity;
import com.talrivel.easyestimate.c.model.main.activity.MessageActivity;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;
import com.talrivel.easyestimate.c.model.main.activity.UserFeedbackActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.LoginActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.MyCarActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.MyHistoryAssessActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the main screen; job 15: sharing the app (the task: ChatTest). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyActivityTest.CityGeocoder.class)
public class MyActivityTest {

    @Test
    public void locationPromptAliasAndUpdateToNewerVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before MyActivity is built, so setup shows the location AlertDialog
        // that the following lines click through.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The device id set here is the value later expected from ClientInfo.getJpushAlias.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");

        Activity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        Dialog gps = dialog(android.app.AlertDialog.class);
        gps.findViewById(R.id.setting).performClick();
        // The dialog's setting button must start the system location settings screen. Its intent
        // is kept so that a result can be returned for it.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.getAction());
        // GPS is turned on and a fix is simulated before the settings result is delivered. On
        // return the screen can then find a location, and CityGeocoder turns it into the city
        // shown in the title.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9163);
        fix.setLongitude(116.3971);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("易评估·北京市", ((TextView) main.findViewById(R.id.titleStr)).getText().toString());
        assertEquals("861234567890123", ClientInfo.getInstance().getJpushAlias());

        // The version check answers asynchronously, so the test polls for up to 20 seconds until a
        // VersionCheckDialog is shown. Its cancel button must be visible for this answer.
        Screens.waitFor(() -> dialog(VersionCheckDialog.class) != null, 20000);
        Dialog version = dialog(VersionCheckDialog.class);
        assertTrue(((TextView) version.findViewById(R.id.versionContent)).getText().toString().contains("评估记录支持查看照片"));
        assertEquals(View.VISIBLE, version.findViewById(R.id.cancelBtn).getVisibility());
        // Tapping update brings up a FileDownloadDialog. When the download ends, an installer
        // intent for the downloaded package is started.
        version.findViewById(R.id.updateBtn).performClick();
        FileDownloadDialog download = dialog(FileDownloadDialog.class);
        assertEquals("正在下载新版本", ((TextView) download.findViewById(R.id.titleTxt)).getText().toString());
        Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 20000);
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's content URI is opened to read the file size. That size must match the
        // seeded package on disk and also the progress bar's final value, so the whole file was
        // written and reported.
        long apk = main.getContentResolver().openFileDescriptor(installer.getData(), "r").getStatSize();
        assertEquals(new File("stubs/server/seed/app-latest.apk").length(), apk);
        ProgressBar progress = download.findViewById(R.id.progressBar);
        assertEquals(apk, progress.getProgress());
        assertFalse(download.isShowing());
    }

    /**
     * Leaving settings with location still off must keep the plain title. Later returns with
     * location on must register exactly one listener, and destroying the screen must remove it.
     */
    @Test
    public void settingsLeftWithLocationOffThenOneLocationListenerUntilTheScreenCloses() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(false);
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity main = controller.get();
        dialog(android.app.AlertDialog.class).findViewById(R.id.setting).performClick();
        // The listener count is taken after the prompt is clicked, so the assertions measure only
        // what the returns add.
        int before = shadowOf(locations).getLocationUpdateListeners().size();
        // The result is delivered directly with request code 111, without matching a started
        // intent the way receiveResult does.
        shadowOf(main).callOnActivityResult(111, Activity.RESULT_OK, null); // back with location still off
        assertEquals("易评估", ((TextView) main.findViewById(R.id.titleStr)).getText().toString());
        shadowOf(locations).setLocationEnabled(true);
        // Two returns with location on are delivered, but only one listener may be added, so the
        // second return must not register again.
        shadowOf(main).callOnActivityResult(111, Activity.RESULT_OK, null);
        shadowOf(main).callOnActivityResult(111, Activity.RESULT_OK, null);
        assertEquals(before + 1, shadowOf(locations).getLocationUpdateListeners().size());
        // Destroying the activity must remove the listener it added, which brings the count back
        // to the starting value.
        controller.destroy();
        assertEquals(before, shadowOf(locations).getLocationUpdateListeners().size());
    }

    /**
     * Signed out, every entry in entries leads to LoginActivity, and instruction opens
     * InstructionActivity. Signed in, the first six entries open their screens in order, and the
     * user icon starts nothing.
     */
    @Test
    public void drawerEntriesOpenTheirScreensOrLogin() {
        Activity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("未登录", ((TextView) main.findViewById(R.id.name)).getText().toString());
        int[] entries = {R.id.history, R.id.car, R.id.set, R.id.message, R.id.yipinggu, R.id.feedback, R.id.user_icon};
        for (int id : entries) {
            main.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.instruction).performClick();
        assertEquals(InstructionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Screens.signIn returns a new main screen for a logged-in user. The reference is replaced
        // so that later lookups reach the signed-in views.
        main = Screens.signIn();
        main.findViewById(R.id.user_center).performClick();
        android.support.v4.widget.DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Twenty steps of 30 ms give the drawer animation about 600 ms of simulated time to settle
        // open.
        for (int frame = 0; frame < 20; frame++) { // the host draws no frames: scroll the drawer as drawing would
            Screens.run(30);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.LEFT));
        String name = ((TextView) main.findViewById(R.id.name)).getText().toString();
        assertTrue(name, name.startsWith("微信用户"));
        assertEquals("版本V1.0", ((TextView) main.findViewById(R.id.versoionText)).getText().toString());
        // screens lines up with entries by index: entries[i] must start screens[i]. Both arrays
        // must keep the same order. The seventh entry, user_icon, has no match here and is checked
        // on its own.
        Class<?>[] screens = {MyHistoryAssessActivity.class, MyCarActivity.class, SettingActivity.class,
                MessageActivity.class, MyAssessActivity.class, UserFeedbackActivity.class};
        for (int i = 0; i < screens.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.user_icon).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Feeds version answers to the screen directly through onSuccess. Status 0 shows no dialog.
     * Status 1 offers an update that can be cancelled. Status 2 forces an update whose failed
     * download restarts MyActivity with a toast.
     */
    @Test
    public void mandatoryUpdateThatFailsBringsTheMainScreenBack() {
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity main = controller.get();
        Screens.waitFor(() -> dialog(VersionCheckDialog.class) != null, 20000);
        // The shown-dialog count is recorded after the startup check, so answer "0" can be shown
        // to add no dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        main.onSuccess(null, answer("0", ""));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        main.onSuccess(null, answer("1", "http://app.service.example/files/app-latest.apk"));
        // Cancelling the optional update must start nothing, even after 200 ms of queued work has
        // run.
        dialog(VersionCheckDialog.class).findViewById(R.id.cancelBtn).performClick();
        Screens.run(200);
        assertNull(shadowOf(main).getNextStartedActivity());

        // This download address names a file the server does not hold, so the forced update fails.
        main.onSuccess(null, answer("2", "http://app.service.example/files/missing.apk"));
        VersionCheckDialog mandatory = dialog(VersionCheckDialog.class);
        assertEquals(View.GONE, mandatory.findViewById(R.id.cancelBtn).getVisibility());
        assertFalse(shadowOf(mandatory).isCancelable());
        mandatory.findViewById(R.id.updateBtn).performClick();
        Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 20000);
        // After the failed mandatory download, MyActivity is started again and a toast reports
        // that the file was not found.
        assertEquals(MyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("文件未找到", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Toasts are reset before each share button is clicked, so each assertion sees only the toast
     * from that click.
     */
    @Test
    public void sharesTheAppToEachPlatform() {
        Activity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        for (int id : new int[]{R.id.wechat, R.id.wechat_circle, R.id.QQ, R.id.qq_space}) {
            ShadowToast.reset();
            main.findViewById(id).performClick();
            Screens.run(100);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Builds a version answer by parsing JSON with Gson, so the fields reach VersionResponseModel
     * the way a server reply would. status fills mandatoryUpgrade, url fills downloadUrl, and
     * resultCode is fixed at "0".
     */
    private static VersionResponseModel answer(String status, String url) {
        return new Gson().fromJson("{\"resultCode\":\"0\",\"mandatoryUpgrade\":\"" + status + "\",\"downloadUrl\":\""
                + url + "\",\"versionContent\":\"新版本\"}", VersionResponseModel.class);
    }

    /**
     * Returns the newest shown dialog accepted by type.isInstance, cast to T. The unchecked cast
     * holds because the filter admits only instances of type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T dialog(Class<T> type) {
        return (T) Screens.newestDialog(type::isInstance);
    }

    /** A geocoder that names the city, as the platform's does where it has a back-end. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Ignores the coordinates and max and returns a single address with its locality set. Any
         * location therefore resolves to that city in the title.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            return Collections.singletonList(address);
        }
    }
}
