/*
 * Checks the assessment history list. Records submitted through AssessTest appear as rows, and a
 * row expands into a photo grid that opens the image viewer and the chat. The list pages 15
 * records at a time, reloads a single page on pull-down, and keeps a full page when the next page
 * comes back empty. historyOf creates a signed-in user with a given number of assessments and
 * waits for the first page. rows counts records on the inner ListView that listView takes out of
 * the PullToRefreshListView. Native graphics mode lets the served photos decode into real bitmaps.
 */
package com.talrivel.easyestimate.c.model.personalCenter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.huanxin.ChatActivity;
import com.talrivel.easyestimate.c.model.assess.AssessTest;
import com.talrivel.easyestimate.c.model.assess.activity.ImageViewActivity;
import com.ui.uiframework.listview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: the history of the user's assessments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {

    @Test
    public void newRecordShowsItsServedPhotosAndOpensPhotoAndChat() throws Exception {
        Activity main = Screens.signIn();
        // The record is submitted with two pictures, so the expanded row's grid must hold exactly
        // two.
        AssessTest.submitted("大众 帕萨特", AssessTest.picture("h0", 7), AssessTest.picture("h1", 9));
        main.findViewById(R.id.history).performClick();
        final Activity history = Screens.follow(main, 5000);
        final ListView list = listView(history);
        Screens.waitFor(() -> rows(list) == 1, 10000);
        assertTrue(Screens.text(history).matches(".*\\[PG\\d+\\] \\[待评估\\] .*\\[大众 帕萨特\\].*"));

        // Clicking the row image expands the row, showing the divider line and the photo grid.
        list.getChildAt(0).findViewById(R.id.image).performClick();
        Screens.run(100);
        View row = list.getChildAt(0);
        assertTrue(row.findViewById(R.id.line).isShown());
        final GridView photos = row.findViewById(R.id.gridview);
        assertEquals(2, photos.getAdapter().getCount());
        final ImageView second = photos.getAdapter().getView(1, null, photos).findViewById(R.id.image);
        // The second photo loads asynchronously. The test waits until it holds a decoded bitmap 11
        // pixels wide.
        Screens.waitFor(() -> second.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth() == 11, 10000);
        Screens.show(history, "history");

        // Position 1 is the second of the two photos, so the viewer must show "2/2".
        photos.performItemClick(null, 1, 1);
        Activity viewer = Screens.follow(history, 5000);
        assertTrue(viewer instanceof ImageViewActivity);
        assertTrue(Screens.text(viewer).contains("2/2"));

        row.findViewById(R.id.airlines).performClick();
        final Activity chat = Screens.follow(history, 5000);
        assertTrue(chat instanceof ChatActivity);
        Screens.waitFor(() -> Screens.text(chat).contains("大众 帕萨特\n编号：PG"), 10000);
    }

    @Test
    public void pagesOfFifteenLoadAtTheEndAndPullDownStartsAgainCollapsed() throws Exception {
        // With 16 records and pages of 15, the first page shows 15 rows, and scrolling to the end
        // must load the 16th.
        final Activity history = historyOf(16);
        final ListView list = listView(history);
        list.getChildAt(0).findViewById(R.id.image).performClick();
        Thread.sleep(300); // a user reads before scrolling on: more than the app's 200 ms between two requests of one kind
        // Scrolling to position 15 reaches the end of the first page, which requests page two. Its
        // single record makes 16 rows.
        list.setSelection(15);
        Screens.waitFor(() -> rows(list) == 16, 10000);
        // The count stays at 16 for another 500 ms and the loading text is gone, so no further
        // page is requested.
        Screens.run(500);
        assertEquals(16, rows(list));
        // The first submitted model appears once page two has loaded.
        assertTrue(Screens.text(history).contains("[车型1]"));
        assertFalse(Screens.text(history).contains("正在加载"));

        list.setSelection(0);
        Screens.run(100);
        Thread.sleep(300);
        View pull = history.findViewById(R.id.listview);
        // A press, two moves and a release on the list perform a pull-down, which triggers a
        // refresh of page one.
        Screens.touch(pull, MotionEvent.ACTION_DOWN, 100);
        Screens.touch(pull, MotionEvent.ACTION_MOVE, 300);
        Screens.touch(pull, MotionEvent.ACTION_MOVE, 500);
        Screens.touch(pull, MotionEvent.ACTION_UP, 500);
        // The refresh must reset the list to a single page of 15 and drop page two. The first row
        // must come back collapsed, with its line hidden.
        Screens.waitFor(() -> rows(list) == 15, 10000);
        assertTrue(Screens.text(history).startsWith("[我的历史评估记录] [下拉刷新] [评估单号：]"));
        assertTrue(Screens.text(history).contains("[车型16]"));
        assertFalse(list.getChildAt(0).findViewById(R.id.line).isShown());
    }

    @Test
    public void fullPageKeepsItsRecordsWhenTheNextPageIsEmpty() throws Exception {
        final Activity history = historyOf(15);
        final ListView list = listView(history);
        Screens.run(300);
        list.setSelection(14); // the last row: the next page, which the stand-in answers without a list
        Screens.run(100);
        // The wait ends when the loading text goes or when the count changes. In either case the
        // full page of 15 must remain.
        Screens.waitFor(() -> !Screens.text(history).contains("正在加载") || rows(list) != 15, 20000);
        assertEquals(15, rows(list));
    }

    /** A new user with this many assessments opens the history and sees its first page of 15. */
    private static Activity historyOf(int assessments) throws Exception {
        Activity main = Screens.signIn();
        File picture = AssessTest.picture("p", 5);
        // Every record reuses the same picture file and is named 车型1 up to 车型n in the order it was
        // submitted.
        for (int i = 1; i <= assessments; i++) {
            AssessTest.submitted("车型" + i, picture);
        }
        main.findViewById(R.id.history).performClick();
        Activity history = Screens.follow(main, 5000);
        // Waits for a first page of exactly 15 rows, so historyOf needs at least 15 assessments or
        // the wait times out.
        Screens.waitFor(() -> rows(listView(history)) == 15, 10000);
        return history;
    }

    private static int rows(ListView list) {
        // A missing adapter counts as zero rows. Otherwise footer views are subtracted, so only
        // records are counted.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static ListView listView(Activity history) {
        // The listview id holds a PullToRefreshListView. Row counts and scrolling act on the
        // ListView inside it.
        return ((PullToRefreshListView) history.findViewById(R.id.listview)).getRefreshableView();
    }
}
