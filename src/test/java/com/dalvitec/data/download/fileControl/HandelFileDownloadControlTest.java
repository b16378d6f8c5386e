/*
 * Runs downloads through FileDownloadDialog and HandelFileDownloadControl and compares the saved
 * files byte for byte with the seed files under stubs/server/seed. Events folds both listener
 * interfaces into one list of strings, so each test waits on the list size and then checks the
 * entries. The @Before step points BaseDownloadConfig at a "dl" folder in the app files directory,
 * with image, audio and video subfolders, and the tests check which folder each file lands in.
 */
package com.dalvitec.data.download.fileControl;

import android.app.Activity;
import android.widget.ProgressBar;

import com.dalvitec.data.R;
import com.dalvitec.data.common.dialog.FileDownloadDialog;
import com.dalvitec.data.download.db.DownloadDb;
import com.dalvitec.data.download.fileDownloadInfo.BaseDownloadConfig;
import com.dalvitec.data.download.fileProtocol.IDownloadListener;
import com.dalvitec.data.download.fileProtocol.IDownloadPresenterListener;
import com.dalvitec.data.download.fileProtocol.IFileDownloadProtocol;
import com.talrivel.easyestimate.c.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 20: downloads through FileDownloadDialog / HandelFileDownloadControl from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HandelFileDownloadControlTest {

    private static final String FILES = "http://app.example/files/";
    /**
     * Set in folders() before each test. The image is expected under root + "/images", and the apk
     * directly under root because it is passed to sendFileDownloadRequest as the target.
     */
    private String root;

    /** Records what a download reports, as "event url [detail]". */
    static class Events implements IDownloadListener, IDownloadPresenterListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onTaskCreate(String url, long totalSize) {
            events.add("create " + url + " " + totalSize);
        }

        @Override
        public void onTaskProgress(String url, long currentSize, long totalSize) {
        }

        @Override
        public void onTaskOver(String url, String nativePath) {
            onDownloadSuccess(url, nativePath);
        }

        @Override
        public void onTaskFail(String url, String message) {
            events.add("fail " + url + " " + message);
        }

        @Override
        public void onDownloadSuccess(String url, String nativePath) {
            events.add("over " + url + " " + nativePath);
        }

        @Override
        public void onDownloadFail(String url) {
            events.add("fail " + url);
        }
    }

    /**
     * Written as a lambda that returns the URL, which works only because IFileDownloadProtocol has
     * a single abstract method.
     */
    private static IFileDownloadProtocol file(final String url) {
        return () -> url;
    }

    @Before
    public void folders() {
        root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl").getPath();
        BaseDownloadConfig.getInstance().initDirectories(root, "/images", "/audio", "/video");
    }

    @Test
    public void dialogDownloadsImageIntoImageFolderAndRemembersIt() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Events events = new Events();
        FileDownloadDialog dialog = new FileDownloadDialog(activity, "下载", file(FILES + "ad.png"), events);
        dialog.show();
        // A single image produces one event, so a list size of 1 means the download has ended,
        // either as success or failure.
        Screens.waitFor(() -> events.events.size() == 1, 30000);
        File image = new File(root + "/images", "ad.png");
        assertEquals("over " + FILES + "ad.png " + image.getPath(), events.events.get(0));
        byte[] seed = Files.readAllBytes(new File("stubs/server/seed/ad.png").toPath());
        assertArrayEquals(seed, Files.readAllBytes(image.toPath()));
        ProgressBar bar = dialog.findViewById(R.id.progressBar);
        // Both the maximum and the final progress equal the seed length, so the bar ends full at
        // the file's byte count.
        assertEquals(seed.length, bar.getMax());
        assertEquals(seed.length, bar.getProgress());
        assertFalse(dialog.isShowing());

        // a finished download is not fetched again while its file is there
        Files.write(image.toPath(), new byte[]{1});
        new FileDownloadDialog(activity, null, file(FILES + "ad.png"), events).show();
        Screens.waitFor(() -> events.events.size() == 2, 10000);
        assertEquals(events.events.get(0), events.events.get(1));
        assertEquals(1, image.length());
    }

    @Test
    public void manyFilesArePlacedByTypeAndFailuresReported() throws IOException {
        final Events events = new Events();
        byte[] seed = Files.readAllBytes(new File("stubs/server/seed/app-latest.apk").toPath());
        // The leftover is 1000 bytes longer than the seed, so the byte comparison below fails if
        // the download only overwrote the start of it.
        new File(root).mkdirs(); // an earlier, longer download of the same name is replaced whole
        Files.write(new File(root, "app-latest.apk").toPath(), new byte[seed.length + 1000]);
        List<IFileDownloadProtocol> list = Arrays.asList(file(FILES + "app-latest.apk"), file(FILES + "none.mp3"));
        HandelFileDownloadControl.getInstance().sendFileDownloadRequest(root, list, events);
        // Four lines are awaited, and the checks below name three of them. Their order is not
        // assumed, hence contains rather than index lookups.
        Screens.waitFor(() -> events.events.size() == 4, 30000);
        File apk = new File(root, "app-latest.apk");
        // The total size reported on create must equal the final file length, not the longer
        // leftover.
        assertTrue(events.events.contains("create " + FILES + "app-latest.apk " + apk.length()));
        assertTrue(events.events.contains("over " + FILES + "app-latest.apk " + apk.getPath()));
        assertTrue(events.events.contains("fail " + FILES + "none.mp3 文件未找到"));
        assertArrayEquals(seed, Files.readAllBytes(apk.toPath()));
        // DownloadDb holds one task per URL. The finished apk is marked finished, and the failed
        // mp3 is not.
        assertTrue(DownloadDb.getInstance().checkDownloadTask(FILES + "app-latest.apk").isFinish());
        assertFalse(DownloadDb.getInstance().checkDownloadTask(FILES + "none.mp3").isFinish());
    }
}
