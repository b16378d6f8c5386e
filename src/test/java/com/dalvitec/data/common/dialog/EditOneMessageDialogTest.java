package com.dalvitec.data.common.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.dalvitec.data.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 21: EditOneMessageDialog shows its texts, and a caller reads the typed text on the right button. */
@RunWith(RobolectricTestRunner.class)
public class EditOneMessageDialogTest {

    @Test
    public void showsTextsAndHandsTypedTextToTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] typed = new String[1];
        EditOneMessageDialog dialog = new EditOneMessageDialog(activity, "车牌号", "请输入车牌号", "放弃", "保存") {
            @Override
            public void rightClick() {
                typed[0] = getEditMessage().getText().toString();
                super.rightClick();
            }
        };
        dialog.show();
        assertEquals("车牌号", ((TextView) dialog.findViewById(R.id.messageTxt)).getText().toString());
        assertEquals("请输入车牌号", dialog.getEditMessage().getHint().toString());
        assertEquals("放弃", dialog.getLeftBtn().getText().toString());
        dialog.getEditMessage().setText("京A12345");
        dialog.getRightBtn().performClick();
        assertEquals("京A12345", typed[0]);
        assertFalse(dialog.isShowing());

        // without texts the layout's own stay; the left button only closes
        EditOneMessageDialog plain = new EditOneMessageDialog(activity);
        plain.show();
        assertEquals("请输入", ((TextView) plain.findViewById(R.id.messageTxt)).getText().toString());
        assertEquals("确定", plain.getRightBtn().getText().toString());
        plain.getLeftBtn().performClick();
        assertFalse(plain.isShowing());
    }
}
