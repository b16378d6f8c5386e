/*
 * Checks PullToRefreshListView as the message list uses it: pulling down past the header
 * refreshes, and reaching the last row asks for the next page. A listener records each callback as
 * "down" or "up" in calls, so the order of requests can be compared as one string. The page helper
 * does what a screen's success handler would: it adds rows, ends the refresh, and shows the footer
 * only for a full page of NUM rows. Header state is read through its label text and through the
 * rotation and animation of its first image.
 */
package com.ui.uiframework.listview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.ui.uiframework.listview.internel.LoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 24: the list as MessageActivity and MyHistoryAssessActivity use it: pull down refreshes, the end loads pages. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    /**
     * A full page has 15 rows; any shorter page means there is nothing more to load.
     */
    private static final int NUM = 15;
    private final List<String> rows = new ArrayList<>();
    /**
     * Holds "down" and "up" in the order the listener was called.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void pullDownRefreshesAndTheEndLoadsTheNextPageUntilAShortPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.activity_message);
        final PullToRefreshListView list = host.findViewById(R.id.listview);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, rows);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                calls.add("up");
            }
        });
        // Filling the first page must not fire either callback.
        page(list, adapter, NUM);
        assertTrue(calls.isEmpty());

        // Pull down by more than the header height and let go: the header stays in sight, refreshing.
        Screens.touch(list, MotionEvent.ACTION_DOWN, 100);
        Screens.touch(list, MotionEvent.ACTION_MOVE, 130);
        // The finger moves 150 px from 100 to 250, which the comment below counts as a 75 px pull
        // against a 60 px header.
        Screens.touch(list, MotionEvent.ACTION_MOVE, 250);
        assertTrue(Screens.text(list).contains("[松开刷新]"));
        // Pulled 75 of 60 px: the image turns (1.25 - 0.4) * 600 degrees.
        assertEquals(510f, wheel(list).getRotation(), 0f);
        Screens.touch(list, MotionEvent.ACTION_UP, 250);
        assertEquals("[down]", calls.toString());
        // After release the list is held scrolled by -60, the full header height, while
        // refreshing.
        assertEquals(-60, list.getScrollY());
        assertTrue(Screens.text(list).contains("[正在刷新…]"));
        assertTrue(wheel(list).getAnimation() != null);
        rows.clear();
        page(list, adapter, NUM);
        // Ending the refresh scrolls back to 0, resets the label, and stops the image's animation.
        assertEquals(0, list.getScrollY());
        assertTrue(Screens.text(list).contains("[下拉刷新]"));
        assertNull(wheel(list).getAnimation());

        // A short pull springs back without a refresh.
        Screens.touch(list, MotionEvent.ACTION_DOWN, 100);
        Screens.touch(list, MotionEvent.ACTION_MOVE, 130);
        // Moving 60 px of finger, half the drag above, stays under the header height, so release
        // gives no refresh.
        Screens.touch(list, MotionEvent.ACTION_MOVE, 160);
        Screens.touch(list, MotionEvent.ACTION_UP, 160);
        assertEquals(0, list.getScrollY());

        // Reaching the last row asks once for the next page, with the footer loading.
        scrollToEnd(list);
        assertEquals("[down, up]", calls.toString());
        assertTrue(Screens.text(list).contains("[正在加载…]"));
        page(list, adapter, NUM);
        // Thirty rows from two full pages, plus one extra list item.
        assertEquals(30, list.getRefreshableView().getCount() - 1);
        scrollToEnd(list);
        assertEquals("[down, up, up]", calls.toString());

        // A short page hides the footer and stops further requests.
        page(list, adapter, 3);
        scrollToEnd(list);
        assertEquals("[down, up, up]", calls.toString());
        assertFalse(Screens.text(list).contains("正在加载"));
    }

    @Test
    public void withoutRotateWhilePullingTheImageTurnsOnlyInTheSecondHalf() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(host, Robolectric.buildAttributeSet()
                .addAttribute(com.ui.uiframework.R.attr.ptrRotateDrawableWhilePulling, "false").build());
        // The header is the first child, and onPull takes the pull as a fraction of the header
        // height.
        LoadingLayout header = (LoadingLayout) list.getChildAt(0);
        float[] angles = new float[3];
        float[] scales = {0.3f, 0.75f, 1.5f};
        for (int i = 0; i < 3; i++) {
            header.onPull(scales[i]);
            angles[i] = wheel(list).getRotation();
        }
        // With turning while pulling off, a pull of 0.3 leaves the image still, 0.75 gives a
        // quarter turn and 1.5 a half turn.
        assertEquals("[0.0, 90.0, 180.0]", Arrays.toString(angles));
    }

    private static View wheel(PullToRefreshListView list) {
        // The image is the first child of the first child of the header, which is the list's first
        // child.
        return ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    /** What the callers' onSuccess does with a page of n rows. */
    private void page(PullToRefreshListView list, ArrayAdapter<String> adapter, int n) {
        for (int i = 0; i < n; i++) {
            rows.add("行" + rows.size());
        }
        // The refresh is ended before the data changes, so the header is released even while the
        // adapter is being set.
        list.onRefreshComplete();
        // The adapter is set once on the first page and only notified after that.
        if (list.getRefreshableView().getAdapter() == null) {
            list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Only a full page keeps the footer, so a short page ends paging.
        list.setFooterShown(n >= NUM);
        Screens.run(100);
    }

    /** The user drags the list up until its last row (the footer) is in sight. */
    private static void scrollToEnd(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        // At most five drags, stopping once the last visible position reaches the last item.
        for (int i = 0; i < 5 && view.getLastVisiblePosition() < view.getCount() - 1; i++) {
            Screens.touch(list, MotionEvent.ACTION_DOWN, 400);
            // The first 20 px move starts the drag, and the jump to 100 moves the content by a
            // further 280 px.
            Screens.touch(list, MotionEvent.ACTION_MOVE, 380);
            Screens.touch(list, MotionEvent.ACTION_MOVE, 100);
            Screens.touch(list, MotionEvent.ACTION_UP, 100);
            Screens.run(100);
        }
    }
}
