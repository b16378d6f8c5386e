/*
 * Walks the chat of a fresh assessment end to end against the local server. It signs in, submits
 * through AssessTest.submitted and opens the chat from the contact dialog. It then sends a text,
 * shares through the main screen's dialog, and injects an incoming message into the room. Finally
 * it reopens the chat from the notification that message raised. The request number read from the
 * first chat screen must appear on the reopened one, which ties both screens to the same
 * assessment.
 */
package com.talrivel.easyestimate.c.huanxin;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.model.assess.AssessTest;
import com.talrivel.easyestimate.c.model.assess.activity.MyAssessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the chat of a new assessment, its share button, and the chat opened again from a notification. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void chatOfNewAssessmentSendsSharesAndReopensFromNotification() throws Exception {
        Activity main = Screens.signIn();
        MyAssessActivity assess = AssessTest.submitted("大众 朗逸", AssessTest.picture("chat", 9));
        AssessTest.contactDialog().findViewById(R.id.connection).performClick();
        // The contact button is expected to start ChatActivity; the cast fails otherwise.
        final ChatActivity chat = (ChatActivity) Screens.follow(assess, 5000);
        Screens.waitFor(() -> Screens.text(chat).contains("编号：PG"), 10000);
        // Keeps only the number after 编号：, e.g. "…编号：PG2041…" gives "PG2041"; if the pattern did
        // not match, replaceAll would return the whole text and the last check would fail.
        String requestNo = Screens.text(chat).replaceAll("(?s).*编号：(PG\\d+).*", "$1");
        View send = Screens.find(chat, "发送");
        ((EditText) ((ViewGroup) send.getParent()).getChildAt(0)).setText("左前门需要评估");
        send.performClick();
        assertTrue(Screens.text(chat).contains("我：左前门需要评估"));

        // the right button: back to the (single-task) main screen, whose share dialog shares the task
        Screens.find(chat, "分享").performClick();
        // The started intent is handed to the existing main screen through onNewIntent by hand,
        // because the share dialog opens there.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(chat).getNextStartedActivity());
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.wechat2).performClick();
        // Lets the share callback and its toast run before the dialog and toast are checked.
        Screens.run(100);
        assertFalse(share.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // the assessor answers in the room; the notification opens the chat by its room id
        String room = chat.getSupportFragmentManager().findFragmentById(R.id.container).getArguments().getString("userId");
        // Delivers a text from "assessor" into that room, as if it had come from the chat server.
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("请补拍车尾", "assessor", room));
        Screens.run(100);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification, the only one this test raises.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's saved intent carries the room, so opening it rebuilds the chat
        // without the first screen.
        final Activity again = Screens.open(shadowOf(notification.contentIntent).getSavedIntent());
        Screens.waitFor(() -> Screens.text(again).contains("编号："), 10000);
        // The model and the request number must sit on consecutive lines.
        assertTrue(Screens.text(again).contains("大众 朗逸\n编号：" + requestNo));
        assertTrue(Screens.text(again).contains("assessor：请补拍车尾"));
    }
}
