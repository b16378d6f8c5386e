/*
 * Exercises the Settings screen reached from the main screen: logging out through a confirm
 * dialog, and changing the password of a phone account. Each test signs in, taps the settings
 * entry on main, and uses Screens.follow to get the screen that tap started. The logout test
 * checks that cancelling changes nothing. It then checks that confirming wipes the token,
 * password, openId and chat user, and that main afterwards sends its settings entry to Login. The
 * password test confirms the change by logging in again with the new password.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talrivel.easyestimate.c.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 7: Settings: log out after the confirm dialog; change the password. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logOutAfterConfirm() throws Exception {
        ActivityController<MyActivity> main = Robolectric.buildActivity(MyActivity.class).setup();
        // A WeChat sign-in through the shared helper gives an account with no password of its own.
        Accounts.deliver(main, Screens.signIn(R.id.wechat)).findViewById(R.id.set).performClick();
        Activity settings = Screens.follow(main.get(), 1000);
        assertEquals(View.GONE, settings.findViewById(R.id.line).getVisibility()); // no password to change

        settings.findViewById(R.id.btn_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is found by its question text, so this fails if the latest dialog is some
        // other one.
        Screens.find(dialog.getWindow().getDecorView(), "确定要退出登录吗？");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.taskitemcancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel leaves the session as it was, still a WeChat user.
        assertEquals("3", ClientInfo.getInstance().getUserType());
        ClientInfo.getInstance().setUserPassword("abc123"); // sign-in details kept on the device
        ClientInfo.getInstance().setOpenId("wx-open-id");
        settings.findViewById(R.id.btn_exit).performClick();
        // The same dialog object is shown again on the second tap, so the handle taken earlier
        // stays valid.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.taskitemConfirm).performClick();
        Activity signedOut = Accounts.deliver(main, Screens.next(settings, 20000));
        assertEquals("未登录", ((TextView) signedOut.findViewById(R.id.name)).getText().toString());
        // The token, stored password and openId are each reset to the empty string, not to null.
        assertEquals("", ClientInfo.getInstance().getToken());
        assertEquals("", ClientInfo.getInstance().getUserPassword());
        assertEquals("", ClientInfo.getInstance().getOpenId());
        assertNull(EMClient.getInstance().getCurrentUser());
        signedOut.findViewById(R.id.set).performClick();
        // Once signed out, the settings entry on main opens Login instead of Settings.
        assertEquals(LoginActivity.class.getName(), Screens.next(signedOut, 1000).getComponent().getClassName());
    }

    @Test
    public void changePassword() throws Exception {
        ActivityController<MyActivity> main = Robolectric.buildActivity(MyActivity.class).setup();
        String phone = Accounts.newPhone();
        // The new account is registered first and its result waited for, then logged in, so
        // Settings belongs to a phone account.
        Screens.next(Accounts.register(phone, "abc123"), 20000);
        Accounts.deliver(main, Accounts.login(phone, "abc123")).findViewById(R.id.set).performClick();
        Activity settings = Screens.follow(main.get(), 1000);
        settings.findViewById(R.id.modify_pwd).performClick();
        Activity modify = Screens.follow(settings, 1000);
        type(modify, R.id.oldPassword, "xyz789");
        type(modify, R.id.newPassword, "xyz788");
        // Complete stays disabled while the two password fields differ.
        assertFalse(modify.findViewById(R.id.complete).isEnabled());
        type(modify, R.id.newPassword, "xyz789");
        modify.findViewById(R.id.complete).performClick();
        // The modify screen finishes once the server accepts the change, with a 20 s limit.
        Screens.waitFor(modify::isFinishing, 20000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyActivity.class.getName(), Accounts.login(phone, "xyz789").getComponent().getClassName());
    }
}
