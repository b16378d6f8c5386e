/*
 * Drives the login screen under Robolectric and checks two ways in: phone number with password,
 * and WeChat or QQ sign-in. Each test builds MyActivity first and keeps its controller. The result
 * a login produces is handed back through Accounts.deliver, and the refreshed main screen is then
 * checked. ClientInfo is a singleton shared by every screen, so the tests clear it between logins
 * to make each one start signed out. Every successful login is also checked to leave EMClient's
 * current user equal to the stored IM user name.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.talrivel.easyestimate.c.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: login by phone and password, and by WeChat or QQ through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        // The main screen is built first because it must exist to receive the login result in
        // Accounts.deliver below.
        ActivityController<MyActivity> main = Robolectric.buildActivity(MyActivity.class).setup();
        String phone = Accounts.newPhone();
        // Registration leaves a session behind, so the clear on the next line is what makes the
        // later login a real one.
        Screens.next(Accounts.register(phone, "abc123"), 20000);
        ClientInfo.getInstance().clear();

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userAccount, phone);
        login.findViewById(R.id.login).performClick(); // no password: nothing is sent
        Screens.run(1500);
        // Zero toasts after 1.5 s shows that an empty password is stopped before any request and
        // with no message at all.
        assertEquals(0, ShadowToast.shownToastCount());
        // A password one character off yields null from Accounts.login, and the last toast is the
        // server's wrong-password text.
        assertNull(Accounts.login(phone, "abc124"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        Activity signedIn = Accounts.deliver(main, Accounts.login(phone, "abc123"));
        assertEquals(phone, ((TextView) signedIn.findViewById(R.id.name)).getText().toString());
        // Chat login must follow app login, so the IM name kept in ClientInfo has to be the user
        // EMClient now reports.
        assertEquals(ClientInfo.getInstance().getImUserName(), EMClient.getInstance().getCurrentUser());
        // Nothing further is started after the result arrives, so the main screen stays on top.
        assertNull(shadowOf(signedIn).getNextStartedActivity());
    }

    @Test
    public void loginWithWeChatAndQq() throws Exception {
        ActivityController<MyActivity> main = Robolectric.buildActivity(MyActivity.class).setup();
        // Slot 0 keeps the WeChat user id and slot 1 the QQ one, both taken from the first two
        // rounds.
        String[] userIds = new String[2];
        // Four rounds alternate by parity: even i is WeChat and odd i is QQ, so rounds 2 and 3
        // repeat rounds 0 and 1.
        for (int i = 0; i < 4; i++) {
            Screens.run(300); // a second login within 200 ms of the last is dropped
            Intent signIn;
            if (i == 0) {
                signIn = Screens.signIn(R.id.wechat); // on a new device; then QQ and both again on the same one
            } else {
                Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
                login.findViewById(i % 2 == 0 ? R.id.wechat : R.id.tencent_qq).performClick();
                signIn = Screens.next(login, 20000);
            }
            Activity signedIn = Accounts.deliver(main, signIn);
            assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
            String name = ((TextView) signedIn.findViewById(R.id.name)).getText().toString();
            assertTrue(name, name.startsWith((i % 2 == 0 ? "微信" : "QQ") + "用户"));
            // The stored user type tells the two apart: "3" after WeChat and "2" after QQ.
            assertEquals(i % 2 == 0 ? "3" : "2", ClientInfo.getInstance().getUserType());
            assertEquals(ClientInfo.getInstance().getImUserName(), EMClient.getInstance().getCurrentUser());
            if (i < 2) {
                userIds[i] = ClientInfo.getInstance().getUserId();
            } else {
                assertEquals(userIds[i - 2], ClientInfo.getInstance().getUserId()); // the same user again
            }
            // Clearing the client state makes the next round a fresh sign-in rather than a reuse
            // of this session.
            ClientInfo.getInstance().clear();
        }
        // WeChat and QQ must map to two separate accounts.
        assertNotEquals(userIds[0], userIds[1]);
    }
}
