/*
 * Application class that, in the app's main process, wires app-wide broadcast receivers and
 * activity tracking. Five receiver singletons are registered: toast, data-back, upload state,
 * download state and dialog check. Each listens for an action made of the package name plus one of
 * the constants below, and onTerminate unregisters the same set and closes the DataControl thread
 * pool. mainProcessInit stores the static instance and installs lifecycle callbacks that track the
 * resumed activity and notify ViewControl. getInstance and getCurrentActivity return null until
 * mainProcessInit has run.
 */
package com.dalvitec.data.common.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.dalvitec.data.download.fileControl.HandelFileDownloadControl;
import com.dalvitec.data.library.control.DataControl;
import com.dalvitec.data.library.control.HandleControl;
import com.dalvitec.data.library.control.ViewControl;
import com.dalvitec.data.upload.fileControl.HandelFileControl;
import com.dalvitec.data.utils.PhoneMessage;
import com.dalvitec.data.utils.Toast;

import org.litepal.LitePalApplication;

import java.lang.ref.WeakReference;

public class DataApplication extends LitePalApplication {

    /**
     * Suffixes only: the real action is the package name with the constant appended directly, for
     * example "com.example.app" gives "com.example.appACTION_MESSAGE_TOAST".
     */
    public static final String ACTION_MESSAGE_TOAST = "ACTION_MESSAGE_TOAST";
    public static final String ACTION_HANDLE_DATA_BACK = "ACTION_HANDLE_DATA_BACK";
    public static final String ACTION_FILE_UP_STATE = "ACTION_FILE_UP_STATE";
    public static final String ACTION_FILE_DOWN_STATE = "ACTION_FILE_DOWN_STATE";
    public static final String ACTION_CHECK_DIALOG_STATE = "ACTION_CHECK_DIALOG_STATE";

    /**
     * Flag passed to registerReceiver on API 33 and above so the receiver does not take broadcasts
     * from other apps.
     */
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * setPackage limits delivery to receivers in this app's package; the intent still goes through
     * the system sendBroadcast.
     */
    public static void sendLocalBroadcast(Intent intent) {
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }

    /**
     * The three-argument registerReceiver overload is used from API 33 and registers the receiver
     * as not exported; older versions use the two-argument form.
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * Intended for receivers registered through registerLocalReceiver; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final String packageName = getContext().getPackageName();
        // onCreate runs in every process of the app. Receivers and tracking are set up only in the
        // process whose name equals the package name.
        final String processName = PhoneMessage.getProcessName(getContext(), android.os.Process.myPid());
        if (packageName.equals(processName)) {
            IntentFilter intentFilter1 = new IntentFilter();
            intentFilter1.addAction(getContext().getPackageName() + ACTION_MESSAGE_TOAST);
            registerLocalReceiver(Toast.getInstance(), intentFilter1);
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction(getContext().getPackageName() + ACTION_HANDLE_DATA_BACK);
            registerLocalReceiver(HandleControl.getInstance(), intentFilter2);
            IntentFilter intentFilter3 = new IntentFilter();
            intentFilter3.addAction(getContext().getPackageName() + ACTION_FILE_UP_STATE);
            registerLocalReceiver(HandelFileControl.getInstance(), intentFilter3);
            IntentFilter intentFilter4 = new IntentFilter();
            intentFilter4.addAction(getContext().getPackageName() + ACTION_FILE_DOWN_STATE);
            registerLocalReceiver(HandelFileDownloadControl.getInstance(), intentFilter4);
            IntentFilter intentFilter5 = new IntentFilter();
            intentFilter5.addAction(getContext().getPackageName() + ACTION_CHECK_DIALOG_STATE);
            // ViewControl also listens for the system close-dialogs broadcast, not just its own
            // prefixed action.
            intentFilter5.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerLocalReceiver(ViewControl.getInstance(), intentFilter5);
            mainProcessInit();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the data that DataControl holds in memory when the system reports low memory.
        DataControl.getInstance().clearDataForMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        final String packageName = getContext().getPackageName();
        final String processName = PhoneMessage.getProcessName(getContext(), android.os.Process.myPid());
        // Same process check as onCreate, so unregistering happens only where the receivers were
        // registered.
        if (packageName.equals(processName)) {
            unregisterLocalReceiver(Toast.getInstance());
            unregisterLocalReceiver(HandleControl.getInstance());
            unregisterLocalReceiver(HandelFileControl.getInstance());
            unregisterLocalReceiver(HandelFileDownloadControl.getInstance());
            unregisterLocalReceiver(ViewControl.getInstance());
            DataControl.getInstance().closeThreadPool();
            mainProcessExit();
        }
    }

    /**
     * The static instance is set here rather than in onCreate, so it stays null in other
     * processes; an override must call super to keep the instance and activity tracking.
     */
    protected void mainProcessInit() {
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Replaces the tracked activity on each resume, then asks ViewControl to check its
                // dialogs for the new front screen.
                currentActivity = new WeakReference<>(activity);
                ViewControl.getInstance().sendCheckDialogMessage();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The reference is cleared only if the paused activity is the one held. If A's
                // pause arrives after B has resumed, B stays tracked.
                ViewControl.getInstance().checkRemoveView();
                if (getCurrentActivity() == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Empty hook run last in the main-process branch of onTerminate.
     */
    protected void mainProcessExit() {
    }

    /**
     * Empty hooks for subclasses; the second takes a string argument.
     */
    public void tokenInvalid(){

    }

    public void tokenInvalid(String data){

    }

    private static DataApplication instance;
    /**
     * Held weakly so a finished activity can still be collected; get may then return null even
     * when the reference is set.
     */
    private static WeakReference<Activity> currentActivity;

    /**
     * The resumed activity in front, or null between a pause and the next resume.
     */
    public static Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /**
     * 返回主进程中的应用实例
     */
    public static DataApplication getInstance() {
        return instance;
    }
}
