package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.StubServerListener;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static com.talrivel.easyestimate.c.Screens.type;
import static org.robolectric.Shadows.shadowOf;

/** Account steps shared by the account tests: a new user registered through the register screen, login, and launch modes. */
public final class Accounts {

    private Accounts() {
    }

    public static String newPhone() {
        return "13" + (100000000 + new Random().nextInt(900000000));
    }

    /** Starts the intent as Android would with its manifest launch mode: a single-task main screen gets it as a new intent. */
    public static Activity deliver(ActivityController<MyActivity> main, Intent intent) throws PackageManager.NameNotFoundException {
        int mode = main.get().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        if (intent.getComponent().equals(main.get().getComponentName()) && mode != ActivityInfo.LAUNCH_MULTIPLE) {
            main.newIntent(intent);
            Screens.run(100);
            return main.get();
        }
        return Screens.open(intent);
    }

    /** Registers the phone with the password through RegisterActivity and the SMS code from the stand-in. */
    public static Activity register(final String phone, String password) throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.userAccount, phone);
        type(register, R.id.userPassword, password);
        register.findViewById(R.id.yanzhengma).performClick();
        Screens.waitFor(() -> StubServerListener.smsCode(phone) != null, 20000);
        type(register, R.id.ver, StubServerListener.smsCode(phone));
        register.findViewById(R.id.disclaimer).performClick();
        register.findViewById(R.id.next_Step).performClick();
        return register;
    }

    /** Logs in on a new login screen; the intent it starts (main screen), or null with the toast shown. */
    public static Intent login(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userAccount, phone);
        type(login, R.id.userPassword, password);
        final int toasts = ShadowToast.shownToastCount();
        Screens.run(300); // a second login within 200 ms of the last is dropped
        login.findViewById(R.id.login).performClick();
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                || ShadowToast.shownToastCount() > toasts, 20000);
        return shadowOf(login).getNextStartedActivity();
    }
}
