/*
 * A LoadingLayout variant that turns the pull distance into a progress value for mHeaderProgress
 * and switches that view's wheel mode when refreshing starts and when the header resets.
 */
package com.ui.uiframework.listview.internel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.ui.uiframework.R;
import com.ui.uiframework.listview.PullToRefreshBase;

public class RotateLoadingLayout extends LoadingLayout {

    /**
     * Does the Drawable rotate when pulling
     */
    private final boolean mRotateDrawableWhilePulling;

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        super(context, mode, attrs);
        // Defaults to true when the PullToRefresh attribute is absent, which selects the linear,
        // unclamped formula in onPullImpl.
        mRotateDrawableWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        final float angle;
        if (mRotateDrawableWhilePulling) {
            // Linear and unclamped: scale 0.4 gives 0, 0.5 gives 60, 1.0 gives 360, and anything
            // below 0.4 goes negative.
            angle = (scaleOfLayout - 0.4F) * 600F;
        } else {
            // Starts only past half the pull and stops at 180: scale 0.5 gives 0, 0.75 gives 90,
            // and 1.0 or more gives 180.
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360 - 180));
        }

        // The int cast truncates toward zero, so 59.9 becomes 59 and -5.5 becomes -5.
        mHeaderProgress.setProgress((int)angle);
    }

    @Override
    protected void refreshingImpl() {
        mHeaderProgress.setWheelMode(2);
    }

    @Override
    protected void resetImpl() {
        mHeaderProgress.setWheelMode(0);
    }


    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

}
