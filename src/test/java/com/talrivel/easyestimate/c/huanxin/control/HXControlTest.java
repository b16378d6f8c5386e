/*
 * Checks how the main screen reacts to reports that the chat connection was lost. After disconnect
 * code 2 the token must be unchanged and no screen may start. After 206 there must be a toast, an
 * empty token and user type, a main screen showing the signed-out name, and then LoginActivity.
 * The main screen is built directly and the sign-in result is delivered to it, so that one
 * instance receives both reports.
 */
package com.talrivel.easyestimate.c.huanxin.control;

import android.app.Activity;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.Accounts;
import com.talrivel.easyestimate.c.model.personalCenter.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the chat account signed in elsewhere (code 206) → session cleared → main screen → Login. */
@RunWith(RobolectricTestRunner.class)
public class HXControlTest {

    @Test
    public void signedInElsewhereLogsOut() throws Exception {
        ActivityController<MyActivity> main = Robolectric.buildActivity(MyActivity.class).setup();
        Accounts.deliver(main, Screens.signIn(R.id.tencent_qq));
        String token = ClientInfo.getInstance().getToken();

        EMClient.getInstance().reportDisconnected(2); // a lost network keeps the session
        // Lets any delayed handling of the report run, so the null below means nothing was started
        // at all.
        Screens.run(300);
        assertEquals(token, ClientInfo.getInstance().getToken());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        EMClient.getInstance().reportDisconnected(206);
        // Waits up to 2 s for the screen the 206 report starts, and delivers it to the same main
        // screen.
        Activity back = Accounts.deliver(main, Screens.next(null, 2000));
        assertEquals("您的账号在另一设备登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", ClientInfo.getInstance().getToken());
        assertEquals("", ClientInfo.getInstance().getUserType());
        assertEquals("未登录", ((TextView) back.findViewById(R.id.name)).getText().toString());
        // The screen the refreshed main screen starts next must be the login screen.
        assertEquals(LoginActivity.class.getName(), Screens.next(back, 1000).getComponent().getClassName());
    }
}
