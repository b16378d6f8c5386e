package com.talrivel.easyestimate.c.huanxin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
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
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the chat of a new assessment, its share button, and the chat opened again from a notification. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void chatOfNewAssessmentSendsSharesAndReopensFromNotification() throws Exception {
        Activity main = AssessTest.signInAsNewUser();
        MyAssessActivity assess = AssessTest.submitted("大众 朗逸", AssessTest.picture("chat", 9));
        ShadowDialog.getLatestDialog().findViewById(R.id.connection).performClick();
        final ChatActivity chat = (ChatActivity) Screens.follow(assess, 5000);
        Screens.waitFor(() -> Screens.text(chat).contains("编号：PG"), 10000);
        String requestNo = Screens.text(chat).replaceAll("(?s).*编号：(PG\\d+).*", "$1");
        input(chat.getWindow().getDecorView()).setText("左前门需要评估");
        find(chat, View.class, "发送").performClick();
        assertTrue(Screens.text(chat).contains("我：左前门需要评估"));

        // the right button: back to the main screen, which shows the share dialog
        find(chat, View.class, "分享").performClick();
        Intent back = shadowOf(chat).getNextStartedActivity();
        ActivityInfo info = main.getPackageManager().getActivityInfo(new ComponentName(main, MyActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, back);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.wechat2).isShown());

        // the assessor answers in the room; the notification opens the chat by its room id
        String room = chat.getSupportFragmentManager().findFragmentById(R.id.container).getArguments().getString("userId");
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("请补拍车尾", "assessor", room));
        Screens.run(100);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        final Activity again = Screens.open(shadowOf(notification.contentIntent).getSavedIntent());
        Screens.waitFor(() -> Screens.text(again).contains("编号："), 10000);
        assertTrue(Screens.text(again).contains("大众 朗逸\n编号：" + requestNo));
        assertTrue(Screens.text(again).contains("assessor：请补拍车尾"));
    }

    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(Activity activity, Class<T> type, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return type.cast(found.get(0));
    }
}
