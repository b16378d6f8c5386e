package com.dalvitec.data.upload.fileControl;

import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.dalvitec.data.upload.fileProtocol.IUpLoadListener;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.bean.UploadInfo;
import com.talrivel.easyestimate.c.model.assess.AssessTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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
        File a = AssessTest.picture("a", 40);
        File b = AssessTest.picture("b", 60);
        File missing = new File(a.getParent(), "missing.png");
        Events first = upload("taskA" + System.nanoTime(), a, missing);
        Events second = upload("taskB" + System.nanoTime(), b);
        Screens.waitFor(() -> first.log.contains("over") && second.log.contains("over"), 30000);
        assertEquals(Arrays.asList("create " + a.length(), "fail 文件未找到", "item " + a.getPath(), "over"), first.heard());
        assertEquals(Arrays.asList("create " + b.length(), "item " + b.getPath(), "over"), second.heard());
        assertEquals(a.length(), first.progress);
    }

    private static Events upload(String taskId, File... files) {
        List<IFileProtocol> items = new ArrayList<>();
        for (File file : files) {
            UploadInfo info = new UploadInfo();
            info.setFilePath(file.getPath());
            info.setFileName(file.getName());
            info.setResourceType("1");
            info.setRequestId(taskId);
            items.add(info);
        }
        Events events = new Events();
        events.taskId = HandelFileControl.getInstance().sendFileUpLoadRequest("service/uploadResources", items, taskId, events);
        return events;
    }

    /** What one task's listener heard, the progress apart; another task's events are marked with its id. */
    private static class Events implements IUpLoadListener {
        final List<String> log = new ArrayList<>();
        String taskId;
        long progress;

        /** The events, sorted (items end in any order), after checking that the task's end came last. */
        List<String> heard() {
            List<String> heard = new ArrayList<>(log);
            assertEquals("over", heard.get(heard.size() - 1));
            Collections.sort(heard);
            return heard;
        }

        private void add(String taskKey, String line) {
            log.add(taskKey.equals(taskId) ? line : line + " of " + taskKey);
        }

        @Override
        public void onTaskCreate(String taskKey, long totalSize) {
            add(taskKey, "create " + totalSize);
        }

        @Override
        public void onTaskProgress(String taskKey, long currentSize, long totalSize) {
            progress = currentSize;
        }

        @Override
        public void onTaskFail(String taskKey, String verbose) {
            add(taskKey, "fail " + verbose);
        }

        @Override
        public void onItemOver(String taskKey, String fileKey) {
            add(taskKey, "item " + fileKey);
        }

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
