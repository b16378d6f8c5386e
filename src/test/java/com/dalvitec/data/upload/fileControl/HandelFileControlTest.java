/*
 * Tests uploads through FileUploadDialog and HandelFileControl, plus one item sent directly by
 * FileUpLoadThread, then fetches the returned URLs to check the stored byte counts. Recorder
 * subclasses the dialog so that each callback is both handled and recorded, and upload() shows it
 * and waits for its single onTaskOver. The first test reuses one requestId as the taskId to show
 * that a repeated task sends only files not yet finished. The second test shows that failing items
 * still end the task.
 */
package com.dalvitec.data.upload.fileControl;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import com.dalvitec.data.R;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.upload.db.UpLoadDbControl;
import com.dalvitec.data.upload.db.UpLoadTaskModel;
import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.dalvitec.data.upload.fileThread.FileUpLoadThread;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.bean.UploadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 19: upload tasks through FileUploadDialog / HandelFileControl to the stand-in, and their state routing. */
@RunWith(RobolectricTestRunner.class)
public class HandelFileControlTest {

    private static final String URL = "service/uploadResources";

    /** The upload dialog as a caller uses it, writing down what the task reports. */
    static class Recorder extends FileUploadDialog {
        final List<String> items = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        final List<String> fails = new ArrayList<>();
        /**
         * Stays -1 until onTaskCreate reports the size. over counts onTaskOver calls, and upload()
         * waits for it to reach 1.
         */
        long total = -1;
        int over;

        Recorder(Context context, String taskId, List<UploadInfo> list) {
            super(context, URL, taskId, list, null);
        }

        @Override
        public void onTaskCreate(String taskId, long totalSize) {
            super.onTaskCreate(taskId, totalSize);
            total = totalSize;
        }

        @Override
        public void onTaskProgress(String taskId, long currentSize, long totalSize) {
            // Progress reaches the dialog only while it is shown. Calls that come after dismissal,
            // or for a Recorder that was never shown, are dropped.
            if (isShowing()) {
                super.onTaskProgress(taskId, currentSize, totalSize);
            }
        }

        @Override
        public void onItemOver(String taskId, String nativePath, String ossUrl) {
            items.add(nativePath);
            urls.add(ossUrl);
        }

        @Override
        public void onTaskFail(String taskId, String message) {
            super.onTaskFail(taskId, message);
            fails.add(message);
        }

        @Override
        public void onTaskOver(String taskId) {
            super.onTaskOver(taskId);
            over++;
        }
    }

    /** A photo file of this size (none if 0) as an upload item of the request. */
    static UploadInfo photo(String name, int size, String requestId) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        if (size > 0) {
            byte[] bytes = new byte[size];
            Arrays.fill(bytes, (byte) size);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        }
        UploadInfo info = new UploadInfo();
        info.setFilePath(file.getPath());
        info.setFileName(name);
        info.setResourceType("1");
        info.setRequestId(requestId);
        return info;
    }

    private static Recorder upload(Activity activity, String taskId, List<UploadInfo> list) {
        final Recorder dialog = new Recorder(activity, taskId, list);
        dialog.show();
        Screens.waitFor(() -> dialog.over == 1, 30000);
        Screens.run(100);
        return dialog;
    }

    /**
     * Reads the whole body in 4 KB chunks until read returns -1, so the stored size can be
     * compared with the size sent.
     */
    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void uploadTaskReportsProgressItemsAndOverAndRepeatSkipsFinishedFiles() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String requestId = UUID.randomUUID().toString();
        // Two files of 3000 and 5000 bytes give a total of 8000, which the bar's maximum and final
        // progress must both show.
        List<UploadInfo> list = new ArrayList<>(Arrays.asList(photo("a.jpg", 3000, requestId), photo("b.jpg", 5000, requestId)));
        Recorder first = upload(activity, requestId, list);
        assertEquals(8000, first.total);
        ProgressBar bar = first.findViewById(R.id.progressBar);
        assertEquals(8000, bar.getMax());
        assertEquals(8000, bar.getProgress());
        assertEquals(2, first.items.size());
        // Items may finish in either order. The 3000-byte file's index picks its URL, and 1 - a
        // picks the other one.
        int a = first.items.indexOf(list.get(0).getFileNativePath());
        assertEquals(3000, get(first.urls.get(a)).length);
        assertEquals(5000, get(first.urls.get(1 - a)).length);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isShowing());

        // the same task again with one more photo: only the new one goes up
        list.add(photo("c.jpg", 1000, requestId));
        // The same requestId is used as the taskId, so the total is 1000, the size of the new file
        // only, and only that file reports onItemOver.
        Recorder again = upload(activity, requestId, list);
        assertEquals(1000, again.total);
        assertEquals(Collections.singletonList(list.get(2).getFileNativePath()), again.items);
    }

    @Test
    public void failedItemsReportFailAndStillEndTheTask() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // no requestId: the server refuses it; the second file does not exist
        Recorder dialog = upload(activity, "", Arrays.asList(photo("d.jpg", 100, null), photo("missing.jpg", 0, "r")));
        // Both items fail with separate toasts, and upload() returning at all shows onTaskOver
        // still came once.
        assertEquals(2, dialog.fails.size());
        assertTrue(ShadowToast.showedToast("上传失败")); // the refusal, which names no reason
        assertTrue(ShadowToast.showedToast("文件未找到"));
        assertFalse(ShadowToast.showedToast("上传成功"));
        assertTrue(dialog.items.isEmpty());
    }

    @Test
    public void httpUrlConnectionThreadUploadsAnItem() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IFileProtocol> list = Collections.singletonList((IFileProtocol) photo("车损照片.jpg", 2000, UUID.randomUUID().toString()));
        // Builds the task with a full URL and a fresh task id, attaches a Recorder as its listener
        // and puts it in FileUpLoadControl's task map. It then starts the thread for the first
        // item alone, without the dialog.
        UpLoadTaskModel task = UpLoadDbControl.getUpLoadTaskModel("http://estimate.example/ypgplatform/mobile/" + URL,
                UUID.randomUUID().toString(), list);
        // Built with a null list and never shown, so its onTaskProgress override passes nothing on
        // to the dialog.
        final Recorder listener = new Recorder(activity, task.getTaskId(), null);
        task.listener = listener;
        FileUpLoadControl.getInstance().getTaskMap().put(task.getTaskId(), task);
        new FileUpLoadThread(task.getList().get(0)).start();
        Screens.waitFor(() -> listener.over == 1, 30000);
        assertEquals(Collections.singletonList(list.get(0).getFileNativePath()), listener.items);
        assertEquals(2000, get(listener.urls.get(0)).length);
        assertTrue(listener.fails.isEmpty());
        assertEquals("车损照片.jpg", task.getList().get(0).response.getFileName()); // the part header arrived whole
    }
}
