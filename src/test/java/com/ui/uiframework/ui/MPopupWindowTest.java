/*
 * Opens MPopupWindow over an activity's content view with three strings and checks that its list
 * shows one row per string. Each row is expected to hold the string in its key view and also to
 * have a value view.
 */
package com.ui.uiframework.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.easyestimate.c.Screens;
import com.ui.uiframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 25: the bottom popup lists its strings as DialogAdapter rows. */
@RunWith(RobolectricTestRunner.class)
public class MPopupWindowTest {

    @Test
    public void popupShowsOneDialogRowPerString() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MPopupWindow popup = new MPopupWindow();
        // The anchor is the activity's content view; the last argument is false.
        popup.PopupWindow(host, host.findViewById(android.R.id.content), Arrays.asList("拍照", "相册", "取消选择"), false);
        popup.show();
        // Lets the main looper run so the list lays out its rows before they are counted.
        Screens.run(100);
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listview);
        assertEquals(3, list.getChildCount());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row adds ";" when it has a value view and "?" when it has none, so a missing
            // value view shows in the compared string.
            rows.append(((TextView) row.findViewById(R.id.key)).getText()).append(row.findViewById(R.id.value) != null ? ";" : "?");
        }
        assertEquals("拍照;相册;取消选择;", rows.toString());
    }
}
