/*
 * Opens two web pages through the app's own navigation: the instructions from the main screen's
 * button, and the agreement reached from the login screen through registration. For each page it
 * checks the title text and the last URL its WebView was given. Neither path needs a sign-in,
 * since both starting screens are built directly.
 */
package com.talrivel.easyestimate.c.model.main;

import android.app.Activity;
import android.webkit.WebView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the instructions page from the main screen and the agreement page from registration. */
@RunWith(RobolectricTestRunner.class)
public class InstructionActivityTest {

    @Test
    public void instructionsAndAgreementPagesLoad() {
        Activity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        main.findViewById(R.id.instruction).performClick();
        Activity instructions = Screens.follow(main, 5000);
        assertTrue(Screens.text(instructions).contains("使用说明"));
        // The shadow records the URL passed to the WebView, so this checks the address the app
        // chose.
        assertEquals("http://app.service.example/platform/static/app/instructions.html",
                shadowOf((WebView) instructions.findViewById(R.id.webview)).getLastLoadedUrl());

        // A separate login screen, independent of the first part.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.fast_registration).performClick();
        Activity register = Screens.follow(login, 5000);
        // The agreement link on the registration screen opens the second page.
        register.findViewById(R.id.agreement).performClick();
        Activity agreement = Screens.follow(register, 5000);
        assertTrue(Screens.text(agreement).contains("用户免责协议"));
        assertEquals("http://platform.example/static/app/registrationAgreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
