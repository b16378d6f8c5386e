package com.talrivel.easyestimate.c;

import android.app.Activity;

import com.talrivel.easyestimate.c.app.YiPingGuApp;
import com.talrivel.easyestimate.c.model.personalCenter.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -Prun test): the app from its launcher activity in Robolectric against the back-end
 * stand-in, which StubServerListener starts. Follows the splash, the ad and the main screen, printing each
 * and writing it to target/screens/. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi", application = YiPingGuApp.class)
public class AppLauncher {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.show(screen, "1-start");
        screen = Screens.follow(screen, 30000);
        Screens.run(1500);
        Screens.show(screen, "2-advertisement");
        screen = Screens.follow(screen, 30000);
        Screens.run(1000);
        Screens.show(screen, "3-main");
    }
}
