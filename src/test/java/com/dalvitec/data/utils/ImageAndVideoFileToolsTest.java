/*
 * Checks that ImageAndVideoFileTools builds and creates task folders under external storage and
 * that its file names follow fixed patterns.
 */
package com.dalvitec.data.utils;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 22: ImageAndVideoFileTools makes the task folders under the app's folder and names pictures and videos. */
@RunWith(RobolectricTestRunner.class)
public class ImageAndVideoFileToolsTest {

    @Test
    public void foldersAndNames() {
        ImageAndVideoFileTools tools = ImageAndVideoFileTools.getInstance();
        File base = new File(Environment.getExternalStorageDirectory(), "com.talrivel.easyestimate.c");
        String folder = tools.getTaskPath("case1", "task1", "ocr");
        // The case, task and kind become nested folders in that order.
        assertEquals(new File(base, "case1/task1/ocr").getAbsolutePath(), folder);
        assertTrue(new File(folder).isDirectory());

        assertTrue(tools.getPicFileName().matches("a_\\d{13}_\\d{6}\\.jpg"));
        assertTrue(tools.getPicFileName("P", "u1").matches("aPu1\\d{6}\\.jpg"));
        // The supplied time text is placed between the user id and the six digits of the video
        // name.
        tools.setImageAndFileTime(() -> "0115");
        assertTrue(tools.getVideoFileName("V", "u1").matches("aVu10115\\d{6}\\.mp4"));
        // The tools are a singleton, so the supplier is cleared to keep it from reaching other
        // tests.
        tools.setImageAndFileTime(null);
    }
}
