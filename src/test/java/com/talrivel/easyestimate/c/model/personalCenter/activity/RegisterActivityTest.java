/*
 * Walks the register screen through the SMS code, the password and phone checks, and the agreement
 * box, then follows the result to the main screen. The SMS countdown is shared by every
 * RegisterActivity, so it must carry over to a newly opened register screen. StubServerListener
 * supplies the code it sent for a phone and appends each request to a log file. The first test
 * reads only the part of that log written after it started, to prove the password was posted only
 * on port 443. YiPingGuApp.time is written directly to end the one-minute wait before another code
 * can be requested.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.StubServerListener;
import com.talrivel.easyestimate.c.app.YiPingGuApp;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static com.talrivel.easyestimate.c.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: register with phone, password, SMS code and the agreement → main screen, which opens Login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerWithSmsCodeAndAgreement() throws Exception {
        // The log's length before the test is the offset from which this test's own requests are
        // read later.
        int logged = (int) StubServerListener.LOG.length();
        ActivityController<MyActivity> main = Robolectric.buildActivity(MyActivity.class).setup();
        final String phone = Accounts.newPhone();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.userAccount, phone);
        type(register, R.id.userPassword, "abc123");
        Button codeButton = register.findViewById(R.id.yanzhengma);
        codeButton.performClick();
        // Waits until the button shows the countdown suffix, which appears only after the code
        // request has been handled.
        Screens.waitFor(() -> codeButton.getText().toString().endsWith("秒后重发"), 20000);
        assertFalse(codeButton.isClickable());
        // the countdown goes on in another code screen
        Button other = Robolectric.buildActivity(RegisterActivity.class).setup().get().findViewById(R.id.yanzhengma);
        // A second screen shows the other suffix while the countdown runs, so the countdown lives
        // outside any one activity.
        assertTrue(other.getText().toString().endsWith("秒后可点击"));

        type(register, R.id.ver, StubServerListener.smsCode(phone));
        // With phone, password and code filled in, Next stays disabled until the agreement box is
        // ticked.
        assertFalse(register.findViewById(R.id.next_Step).isEnabled());
        register.findViewById(R.id.disclaimer).performClick();
        register.findViewById(R.id.next_Step).performClick();
        // The register screen's result goes to main, and main then opens Login within 1 s.
        Activity back = Accounts.deliver(main, Screens.next(register, 20000));
        assertEquals(LoginActivity.class.getName(), Screens.next(back, 1000).getComponent().getClassName());
        assertFalse(ClientInfo.getInstance().getToken().isEmpty());
        assertFalse(ClientInfo.getInstance().getImUserName().isEmpty()); // the chat account
        // the password went out over HTTPS only
        byte[] log = Files.readAllBytes(StubServerListener.LOG.toPath());
        // Decodes only the bytes after the saved offset. For example, with 1000 bytes logged
        // before and 1400 now, 400 bytes are read from index 1000.
        String served = new String(log, logged, log.length - logged, StandardCharsets.UTF_8);
        // Each log line starts with the port, so the newline-and-port prefix tells HTTPS requests
        // from plain HTTP ones.
        assertTrue(served.contains("\n443 \"POST /platform/mobile/user/saveUserInfo"));
        assertFalse(served.contains("\n80 \"POST /platform/mobile/user/saveUserInfo"));

        // Sixty idle seconds on the main looper let the countdown run out and reset the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", codeButton.getText().toString());
        assertTrue(codeButton.isClickable());
        // the new account logs in with its password
        assertEquals(MyActivity.class.getName(), Accounts.login(phone, "abc123").getComponent().getClassName());
    }

    @Test
    public void registerOnAScreenOpenedWhileTheCountdownRuns() throws Exception {
        final String phone = Accounts.newPhone();
        Activity asked = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(asked, R.id.userAccount, phone);
        asked.findViewById(R.id.yanzhengma).performClick();
        // The code exists on the server once the stub can report it, so the countdown has already
        // started.
        Screens.waitFor(() -> StubServerListener.smsCode(phone) != null, 20000);
        // a new register screen: the countdown goes on and no code is asked for here
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.userAccount, phone);
        type(register, R.id.userPassword, "abc123");
        // The code was requested on the first screen but is typed here, and registration still
        // reaches the main screen.
        type(register, R.id.ver, StubServerListener.smsCode(phone));
        register.findViewById(R.id.disclaimer).performClick();
        register.findViewById(R.id.next_Step).performClick();
        assertEquals(MyActivity.class.getName(), Screens.next(register, 20000).getComponent().getClassName());
    }

    @Test
    public void registerNeedsPhoneValidPasswordCodeAndAgreement() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.yanzhengma).performClick();
        // Asking for a code with an empty phone field only shows a toast prompting for a phone
        // number.
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());

        TextView next = register.findViewById(R.id.next_Step);
        register.findViewById(R.id.disclaimer).performClick();
        type(register, R.id.ver, "123456");
        type(register, R.id.userPassword, "abc123");
        // Ten digits keep Next disabled even though agreement, code and password are all set;
        // eleven digits, typed next, enable it.
        type(register, R.id.userAccount, "1380000000");
        assertFalse(next.isEnabled());
        type(register, R.id.userAccount, "13800000000");
        assertTrue(next.isEnabled());
        // A password made only of letters disables Next again, while "abc123" passes.
        type(register, R.id.userPassword, "abcdef");
        assertFalse(next.isEnabled());
        type(register, R.id.userPassword, "abc123");
        // A second tap unticks the agreement, which disables Next even when every field is valid.
        register.findViewById(R.id.disclaimer).performClick();
        assertFalse(next.isEnabled());

        // a registered number gets no code
        String phone = Accounts.newPhone();
        Accounts.register(phone, "abc123");
        // A non-empty IM name shows the registration has finished, so the number now exists on the
        // server.
        Screens.waitFor(() -> !ClientInfo.getInstance().getImUserName().isEmpty(), 20000);
        YiPingGuApp.time = 0; // a minute later: a new code can be asked for
        Activity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.userAccount, phone);
        again.findViewById(R.id.yanzhengma).performClick();
        // The server refuses a code for a number already registered, and the app shows that as a
        // toast.
        Screens.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 20000);
    }
}
