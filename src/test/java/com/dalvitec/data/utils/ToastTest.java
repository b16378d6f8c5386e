/*
 * Checks Toast's repeat rule by counting the toasts the shadow records. It runs the looper after
 * each show so the posted toasts appear.
 */
package com.dalvitec.data.utils;

import com.talrivel.easyestimate.c.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 22: Toast shows a text once within 2 s, other texts at once, blank texts never. */
@RunWith(RobolectricTestRunner.class)
public class ToastTest {

    @Test
    public void sameTextIsNotRepeatedWithinTwoSeconds() throws InterruptedException {
        // The nanoTime suffix gives a text not shown earlier in the run.
        Toast.show("保存成功 " + System.nanoTime());
        Screens.run(50);
        String text = ShadowToast.getTextOfLatestToast().toString();
        Toast.show(text);
        Toast.show("  ");
        Screens.run(50);
        // The repeat within 2 s and the blank text are both dropped.
        assertEquals(1, ShadowToast.shownToastCount());
        Toast.show("另一条");
        Toast.show(text);
        Screens.run(50);
        // After the other text, the first text shows again: only a repeat of the last text shown
        // is held back.
        assertEquals(3, ShadowToast.shownToastCount());
        // Waiting past 2 s lets the same text show once more; its immediate repeat is dropped,
        // making 4.
        Thread.sleep(2100);
        Toast.show(text);
        Toast.show(text);
        Screens.run(50);
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
