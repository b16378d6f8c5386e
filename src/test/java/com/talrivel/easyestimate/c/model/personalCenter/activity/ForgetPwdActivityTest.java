/*
 * Tests password recovery end to end, along with the two validators it depends on. The first test
 * registers a user, logs out and walks from login to the account, code and new-password screens.
 * Each screen's result is passed back by hand, so the chain closes down to login. It then shows
 * that the old password fails and the new one reaches MyActivity. The other tests run
 * RegularUtils.pswFilter and ForgetAccountActivity.isMobile over sample inputs and check how the
 * password and code screens react.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.app.Activity;
import android.content.Intent;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.StubServerListener;
import com.talrivel.easyestimate.c.app.YiPingGuApp;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;
import com.talrivel.easyestimate.c.utils.RegularUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.talrivel.easyestimate.c.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: forgotten password (phone → SMS code → new password → back to login), and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        final String phone = Accounts.newPhone();
        Screens.next(Accounts.register(phone, "abc123"), 20000);
        // Clearing ClientInfo logs the registered user out, so the login screen starts signed out.
        ClientInfo.getInstance().clear();
        YiPingGuApp.time = 0; // a minute later: a new code can be asked for
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.remember_pwd).performClick();
        Activity account = Screens.follow(login, 1000);
        // This 11-digit number fails the phone rule, so the screen must toast and start nothing.
        type(account, R.id.retrieve_Account, "12345678901");
        account.findViewById(R.id.next_Step).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(account).getNextStartedActivity());
        type(account, R.id.retrieve_Account, phone);
        account.findViewById(R.id.next_Step).performClick();
        Intent toVer = Screens.next(account, 1000);
        final Activity ver = Screens.open(toVer);
        // The code screen masks the phone as the first three digits, four stars and the last four.
        // For example, 13812345678 shows as 138****5678.
        assertTrue(Screens.text(ver).contains("请输入" + phone.substring(0, 3) + "****" + phone.substring(7) + "收到的验证码"));

        ver.findViewById(R.id.huoqu).performClick();
        Screens.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 20000);
        String code = StubServerListener.smsCode(phone);
        // A wrong code is made by adding 1 modulo a million and padding to six digits. 999999
        // wraps to 000000, so the guess always differs from the real code.
        type(ver, R.id.ver, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        ver.findViewById(R.id.next_Step).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 20000);
        Screens.run(300); // the same request again within 200 ms is dropped
        type(ver, R.id.ver, code);
        ver.findViewById(R.id.next_Step).performClick();
        Intent toPwd = Screens.next(ver, 20000);
        final Activity pwd = Screens.open(toPwd);
        type(pwd, R.id.new_userPassword, "new456");
        pwd.findViewById(R.id.finish).performClick();
        Screens.waitFor(pwd::isFinishing, 20000);
        // Results go back by hand. The password screen's result closes the code screen, whose
        // result closes the account screen, which leaves login open.
        shadowOf(ver).receiveResult(toPwd, shadowOf(pwd).getResultCode(), null);
        shadowOf(account).receiveResult(toVer, shadowOf(ver).getResultCode(), null);
        assertTrue(ver.isFinishing() && account.isFinishing() && !login.isFinishing());

        // Accounts.login returns null when a toast is shown instead of a started screen.
        assertNull(Accounts.login(phone, "abc123"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MyActivity.class.getName(), Accounts.login(phone, "new456").getComponent().getClassName());
    }

    @Test
    public void passwordRule() {
        // The accepted samples cover six characters including symbols and a 20-character password.
        for (String good : new String[]{"abc123", "A1!@#$", "a1b2c3d4e5f6g7h8i9j0"}) {
            assertTrue(good, RegularUtils.pswFilter(good));
        }
        // Each rejected sample breaks one rule: null, empty, five characters, letters only, digits
        // only, a space, Chinese characters, and 21 characters.
        for (String bad : new String[]{null, "", "abc12", "abcdef", "123456", "abc 123", "密码abc123", "a1234567890123456789x"}) {
            assertFalse(bad, RegularUtils.pswFilter(bad));
        }
        Activity pwd = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(pwd, R.id.new_userPassword, "abcdefg");
        // Letters without a digit keep the finish button disabled. A valid password enables it.
        assertFalse(pwd.findViewById(R.id.finish).isEnabled());
        type(pwd, R.id.new_userPassword, "abc123");
        assertTrue(pwd.findViewById(R.id.finish).isEnabled());
        type(pwd, R.id.new_userPassword, "abc"); // too short: the button stays on, the click sends nothing
        pwd.findViewById(R.id.finish).performClick();
        // After 1.5 seconds there is no toast and the screen is still open, so the click was
        // ignored.
        Screens.run(1500);
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void phoneRule() {
        // Accepted prefixes are 130, 159 and 188. The rejected inputs are empty, 10 digits, 12
        // digits, prefixes 120 and 170, and a letter.
        for (String good : new String[]{"13012345678", "15912345678", "18812345678"}) {
            assertTrue(good, ForgetAccountActivity.isMobile(good));
        }
        for (String bad : new String[]{"", "1381234567", "138123456789", "12012345678", "17012345678", "1381234567a"}) {
            assertFalse(bad, ForgetAccountActivity.isMobile(bad));
        }
        // The phone is freshly generated at random, so it is expected to be unregistered, and
        // asking for a code must toast that.
        Activity ver = Robolectric.buildActivity(ForgetVerActivity.class,
                new Intent().putExtra("phone", Accounts.newPhone())).setup().get();
        ver.findViewById(R.id.huoqu).performClick();
        Screens.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 20000);
    }
}
