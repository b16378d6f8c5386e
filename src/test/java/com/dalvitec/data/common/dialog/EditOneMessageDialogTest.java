/*
 * Checks EditOneMessageDialog under Robolectric. An anonymous subclass reads the edit field inside
 * rightClick before calling the base behaviour, which proves the typed text is still there when
 * the right button fires and that the dialog then closes. A second dialog, built from the activity
 * alone, shows that the left button only dismisses.
 */
package com.dalvitec.data.common.dialog;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 21: EditOneMessageDialog: a caller reads the typed text on the right button; the left one only closes. */
@RunWith(RobolectricTestRunner.class)
public class EditOneMessageDialogTest {

    @Test
    public void handsTypedTextToTheCallerAndLeftButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous subclass writes its result into a one-element array because a local
        // variable it captures must be effectively final.
        final String[] typed = new String[1];
        EditOneMessageDialog dialog = new EditOneMessageDialog(activity, "车牌号", "请输入车牌号", "放弃", "保存") {
            @Override
            public void rightClick() {
                typed[0] = getEditMessage().getText().toString();
                super.rightClick();
            }
        };
        dialog.show();
        dialog.getEditMessage().setText("京A12345");
        dialog.getRightBtn().performClick();
        assertEquals("京A12345", typed[0]);
        assertFalse(dialog.isShowing());

        // the left button only closes
        EditOneMessageDialog plain = new EditOneMessageDialog(activity);
        plain.show();
        plain.getLeftBtn().performClick();
        assertFalse(plain.isShowing());
    }
}
