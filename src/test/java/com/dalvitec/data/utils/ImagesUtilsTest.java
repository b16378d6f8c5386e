/*
 * Watermarks a 400×300 blue bitmap with a red 40 px icon and three text lines using the native
 * graphics mode, then checks pixels. The icon must sit near the top left, the yellow text in the
 * bottom 50 rows, and the rest stays untouched. It then checks zooming and reading a drawable.
 */
package com.dalvitec.data.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talrivel.easyestimate.c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 22: ImagesUtils draws the logo and text watermark on a copy, zooms and reads bitmaps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesUtilsTest {

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Whether the region holds a yellow pixel (the watermark text). */
    private static boolean yellow(Bitmap bitmap, int fromY, int toY) {
        for (int y = fromY; y < toY; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // High red and green with low blue is yellow; the red icon and blue photo both
                // fail this test.
                if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 100) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void watermarkZoomAndRead() {
        ImagesUtils utils = ImagesUtils.getInstance();
        // Each part of the mark comes from a supplier that is read when the watermark is drawn.
        utils.setWaterIcon(() -> solid(40, 40, Color.RED));
        utils.setMessageOne(() -> "账号 u1");
        utils.setMessageTwo(() -> "2024-01-15 10:30");
        utils.setMessageThree(() -> "北京");
        Bitmap photo = solid(400, 300, Color.BLUE);
        Bitmap marked = utils.setupWaterMarkBitmap(photo);
        // Called after drawing, so the suppliers set here do not carry into other tests.
        utils.unInstance();
        assertEquals(400, marked.getWidth());
        // The marked copy is RGB_565 even though the source is ARGB_8888.
        assertEquals(Bitmap.Config.RGB_565, marked.getConfig());
        assertEquals(Color.BLUE, marked.getPixel(399, 0));
        // Red at (39,27) but blue at (41,29) pins the icon's lower right corner between those two
        // points.
        assertEquals(Color.RED, marked.getPixel(20 + 19, 8 + 19));
        assertEquals(Color.BLUE, marked.getPixel(20 + 21, 8 + 21));
        assertTrue(yellow(marked, 300 - 50, 300));
        // No text in rows 0–199 shows the text is confined to the bottom.
        assertFalse(yellow(marked, 0, 200));
        // Watermarking leaves the input usable, unlike zoomWaterMark below.
        assertFalse(photo.isRecycled());

        Bitmap zoomed = ImagesUtils.zoomWaterMark(photo);
        // 400×300 scaled by 1.5 gives 600×450.
        assertEquals(600, zoomed.getWidth());
        assertEquals(450, zoomed.getHeight());
        assertTrue(photo.isRecycled());
        Bitmap square = ImagesUtils.zoomImage(zoomed, 200, 100);
        // zoomImage hits the exact size asked for even though 2:1 is not the source's 4:3.
        assertEquals(200, square.getWidth());
        assertEquals(100, square.getHeight());

        Bitmap icon = ImagesUtils.readBitMap(RuntimeEnvironment.getApplication(), R.drawable.icon_120);
        assertEquals(48, icon.getWidth());
    }
}
