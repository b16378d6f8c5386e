/*
 * Shows a LoadingDialog and checks its title and window type. It then polls which of the four dots
 * is lit until each one has been lit at least once. After dismissal it reads the lit dot twice,
 * 700 ms apart, and expects no change. lit() also fails the test if two dots are purple at the
 * same time.
 */
package com.dalvitec.data.common.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvitec.data.R;
import com.talrivel.easyestimate.c.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** Job 21: LoadingDialog lights its four dots one at a time in turn while shown, and stops when dismissed. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    private static final int[] DOTS = {R.id.waitingPointOne, R.id.waitingPointTwo, R.id.waitingPointThree, R.id.waitingPointFour};

    /** The one dot lit in purple, or -1. */
    private static int lit(LoadingDialog dialog) {
        // -1 marks that no dot has been found lit yet, so a second purple dot trips the
        // assertEquals(-1, lit) check.
        int lit = -1;
        for (int i = 0; i < DOTS.length; i++) {
            ColorDrawable dot = (ColorDrawable) dialog.findViewById(DOTS[i]).getBackground();
            if (dot.getColor() == dialog.getContext().getResources().getColor(R.color.txtPurple)) {
                assertEquals(-1, lit);
                lit = i;
            }
        }
        return lit;
    }

    @Test
    public void dotsRunInTurnWhileShown() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoadingDialog dialog = new LoadingDialog(activity, null);
        dialog.show();
        Screens.run(50);
        assertEquals("加载中…", ((TextView) dialog.findViewById(R.id.waitingTitle)).getText().toString());
        // the overlay window type that apps may still use from Android 8 on
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        final Set<Integer> seen = new HashSet<>();
        // Each poll adds the current lit index. A -1 may also enter the set, which does no harm,
        // because containsAll passes once 0 to 3 have each been seen.
        Screens.waitFor(() -> {
            seen.add(lit(dialog));
            return seen.containsAll(Arrays.asList(0, 1, 2, 3));
        }, 10000);
        dialog.dismiss();
        Screens.run(50);
        // Two reads 700 ms apart after dismissal. The test relies on a running cycle moving the
        // lit dot within that time, so equal reads mean the cycle stopped.
        Thread.sleep(700);
        Screens.run(50);
        int stopped = lit(dialog);
        Thread.sleep(700);
        Screens.run(50);
        assertEquals(stopped, lit(dialog));
    }
}
