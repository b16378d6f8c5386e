/*
 * Uses the system display density; the added 0.5 rounds before truncation, so 10 dp at 1.5 gives
 * 15.
 */
package com.dalvitec.data.utils;

import android.content.res.Resources;

/**
 * dp与px的换算
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
