/*
 * Starts two single-photo uploads through the shared HandelFileControl instance, each with its own
 * Events listener. It then runs the main looper until both listeners have heard their task end and
 * compares what each heard. Every create, item, fail or end event is logged as a line. A line
 * whose task key differs from the key the listener's own upload returned gets that key appended,
 * so an event routed to the wrong listener breaks the list equality. Progress stays out of the log
 * and only the last reported size is kept.
 */
package com.dalvitec.data.upload.fileControl;

import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.dalvitec.data.upload.fileProtocol.IUpLoadListener;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.bean.UploadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The upload tasks a new assessment rests on: each task's events reach its own listener, by task id. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskRoutingTest {

    @Test
    public void eachTaskHearsOnlyItsOwnItemsAndEndsOnceWhenAllAreOver() throws Exception {
        // Appending System.nanoTime() gives each run fresh task ids; the two sizes make each
        // task's create line distinct.
        Events first = upload("taskA" + System.nanoTime(), 4000);
        Events second = upload("taskB" + System.nanoTime(), 6000);
        // Fails with an AssertionError if both ends have not arrived within 30 s of real time.
        Screens.waitFor(() -> first.log.contains("over") && second.log.contains("over"), 30000);
        // heard() sorts the lines, and "create" < "item" < "over" alphabetically, so this order
        // matches whenever exactly these three lines arrived.
        assertEquals(Arrays.asList("create 4000", "item " + first.path, "over"), first.heard());
        assertEquals(Arrays.asList("create 6000", "item " + second.path, "over"), second.heard());
        // The last progress value equals the whole 4000 bytes once the task is over.
        assertEquals(4000, first.progress);
    }

    private static Events upload(String taskId, int size) throws IOException {
        // The photo's native path is the file key the item line is expected to carry.
        UploadInfo photo = HandelFileControlTest.photo(taskId + ".jpg", size, taskId);
        Events events = new Events();
        events.path = photo.getFileNativePath();
        // The key the control returns, not the id passed in, is what add() compares incoming task
        // keys with.
        events.taskId = HandelFileControl.getInstance().sendFileUpLoadRequest("service/uploadResources",
                Collections.singletonList((IFileProtocol) photo), taskId, events);
        return events;
    }

    /** What one task's listener heard, the progress apart; another task's events are marked with its id. */
    private static class Events implements IUpLoadListener {
        final List<String> log = new ArrayList<>();
        String taskId;
        String path;
        long progress;

        /** The events, sorted (items end in any order), after checking that the task's end came last. */
        List<String> heard() {
            List<String> heard = new ArrayList<>(log);
            // The end is checked before sorting, since sorting loses arrival order; the log is
            // never empty here because the caller waited for "over".
            assertEquals("over", heard.get(heard.size() - 1));
            Collections.sort(heard);
            return heard;
        }

        private void add(String taskKey, String line) {
            // For a foreign key, "over" becomes "over of <key>", which no expected list contains.
            log.add(taskKey.equals(taskId) ? line : line + " of " + taskKey);
        }

        @Override
        public void onTaskCreate(String taskKey, long totalSize) {
            add(taskKey, "create " + totalSize);
        }

        @Override
        public void onTaskProgress(String taskKey, long currentSize, long totalSize) {
            // Overwritten rather than logged, so the log is the same however many progress calls
            // arrive.
            progress = currentSize;
        }

        @Override
        public void onTaskFail(String taskKey, String verbose) {
            // A failure becomes an extra line, which shows up in the assertion message.
            add(taskKey, "fail " + verbose);
        }

        @Override
        public void onItemOver(String taskKey, String fileKey) {
            add(taskKey, "item " + fileKey);
        }

        /**
         * Only the two-argument onItemOver feeds the log, so each task expects exactly one item
         * line.
         */
        @Override
        public void onItemOver(String taskKey, String fileKey, String res) {
        }

        @Override
        public void onItemOver(String taskKey, String fileKey, String reUrl, String taskName, String nativePath) {
        }

        @Override
        public void onItemOver(String taskKey, String fileKey, String reUrl, String taskName, String nativePath, String request) {
        }

        @Override
        public void onTaskOver(String taskKey) {
            add(taskKey, "over");
        }
    }
}
