/*
 * Signs in, opens feedback from the main screen and checks two cases. Text made only of spaces
 * must neither close the screen nor show a toast. Real text must be submitted, close the screen
 * and toast success.
 */
package com.talrivel.easyestimate.c.model.main;

import android.app.Activity;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 13: feedback: empty text sends nothing; text is sent and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

    @Test
    public void sendsFeedbackButNotEmptyText() {
        Activity main = Screens.signIn();
        main.findViewById(R.id.feedback).performClick();
        Activity feedback = Screens.follow(main, 5000);
        // Toasts are reset after the screen opens, so the zero count covers only the blank submit.
        ShadowToast.reset();
        Screens.type(feedback, R.id.opinion, "   ");
        feedback.findViewById(R.id.submit).performClick();
        Screens.run(1000);
        assertFalse(feedback.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        Screens.type(feedback, R.id.opinion, "拍照时希望能有取景提示");
        feedback.findViewById(R.id.submit).performClick();
        // Submitting goes to the server, so the test allows up to 20 seconds for the screen to
        // finish.
        Screens.waitFor(feedback::isFinishing, 20000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
