/*
 * Drives the my-cars screens. A signed-in user with no cars adds one by searching a model, sees it
 * as a new row, expands the row to show its size, and deletes it through a confirm dialog. A
 * second test checks three things: save does nothing without a chosen model, the search screen's
 * history and cancel work, and deleting id "0" ends in an error toast. Each screen is opened
 * separately through Screens.open, so results are passed back by hand with receiveResult.
 */
package com.talrivel.easyestimate.c.model.personalCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.model.personalCenter.activity.AddCarActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.MyCarActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.SearchCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: my cars: list, add through the model search, expand, delete with confirm. */
@RunWith(RobolectricTestRunner.class)
public class MyCarActivityTest {

    @Test
    public void addACarFoundBySearchThenExpandAndDeleteIt() throws Exception {
        Activity main = Screens.signIn();
        main.findViewById(R.id.car).performClick();
        Activity cars = Screens.follow(main, 5000);
        ListView list = cars.findViewById(R.id.listview);
        // The adapter is set once the first load answers. A new user has no cars, so the count is
        // 0.
        Screens.waitFor(() -> list.getAdapter() != null, 20000);
        assertEquals(0, list.getCount());

        Activity add = addCarFoundBy(cars, "朗逸");
        // The brand of the chosen model fills searchText on the add screen.
        assertEquals("大众", ((TextView) add.findViewById(R.id.searchText)).getText().toString());
        add.findViewById(R.id.save).performClick();
        Screens.waitFor(add::isFinishing, 20000);
        // The add screen's result code is handed back to the car list by hand. The list must then
        // show the new car as its only row.
        shadowOf(cars).receiveResult(new Intent(cars, AddCarActivity.class), shadowOf(add).getResultCode(), null);
        Screens.waitFor(() -> list.getCount() == 1 && list.getChildCount() == 1, 20000);
        View row = list.getChildAt(0);
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // New rows start collapsed: the detail line stays gone until the image is clicked.
        assertEquals(View.GONE, row.findViewById(R.id.line).getVisibility());

        row.findViewById(R.id.image).performClick();
        Screens.run(100);
        // The row is looked up again after the click, so the assertions read the view the list now
        // shows.
        row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.line).getVisibility());
        assertEquals("4605×1765×1460mm", ((TextView) row.findViewById(R.id.car_size)).getText().toString());

        row.findViewById(R.id.delete).performClick();
        // The confirm dialog's own delete button sends the request. The wait holds until the list
        // is empty and the dialog has closed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.delete).performClick();
        Screens.waitFor(() -> list.getCount() == 0 && !confirm.isShowing(), 20000);
    }

    @Test
    public void searchHistoryCancelAndFailedDelete() throws Exception {
        Activity main = Screens.signIn();
        main.findViewById(R.id.car).performClick();
        Activity cars = Screens.follow(main, 5000);
        addCarFoundBy(cars, "帕萨特");

        // Opening add and saving without picking a model must leave the add screen open.
        cars.findViewById(R.id.add).performClick();
        Activity add = Screens.open(shadowOf(cars).getNextStartedActivity());
        add.findViewById(R.id.save).performClick();
        Screens.run(300);
        assertFalse(add.isFinishing());
        add.findViewById(R.id.searchText).performClick();
        Activity search = Screens.open(shadowOf(add).getNextStartedActivity());
        ListView found = search.findViewById(R.id.listview);
        Screens.waitFor(() -> found.getAdapter() != null, 20000);
        // The search earlier in this test left one history entry. The search screen therefore
        // opens on its history with one item, and its search button reads 取消.
        assertEquals(1, found.getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.historyText).getVisibility());
        assertEquals("取消", ((TextView) search.findViewById(R.id.search)).getText().toString());
        search.findViewById(R.id.search).performClick();
        assertTrue(search.isFinishing());

        ((MyCarActivity) cars).delete("0");
        // Deleting id "0" must end with the server's toast that the car does not exist or was
        // already deleted.
        Screens.waitFor(() -> "车辆不存在或已删除".equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    /** From my cars: add → search the keyword → pick the first model; returns the add screen showing it. */
    private static Activity addCarFoundBy(Activity cars, String keyword) throws InterruptedException {
        cars.findViewById(R.id.add).performClick();
        Activity add = Screens.open(shadowOf(cars).getNextStartedActivity());
        add.findViewById(R.id.searchText).performClick();
        Activity search = Screens.open(shadowOf(add).getNextStartedActivity());
        ListView found = search.findViewById(R.id.listview);
        Screens.waitFor(() -> found.getAdapter() != null, 20000);
        Thread.sleep(300); // typing takes longer than the 200 ms between two requests of one interface
        Screens.type(search, R.id.searchText, keyword);
        search.findViewById(R.id.search).performClick();
        // The history label hides once results replace it, so row 0 is a search result.
        Screens.waitFor(() -> search.findViewById(R.id.historyText).getVisibility() == View.GONE, 20000);
        Screens.run(100);
        // Picking row 0 finishes the search screen. Its result code and intent are then handed to
        // the add screen by hand.
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());
        shadowOf(add).receiveResult(new Intent(add, SearchCarActivity.class), shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
        return add;
    }
}
