/*
 * Builds a pull-to-refresh indicator as a FrameLayout that holds a centred row made of a
 * ProgressWheel and a TextView, and turns each pull state into a label plus a call to a subclass
 * hook. setState chooses the label and then calls refreshingImpl or resetImpl. onPull passes the
 * pulled fraction on to onPullImpl. Subclasses supply the default drawable and react to it being
 * set.
 */
package com.ui.uiframework.listview.internel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.uiframework.R;
import com.ui.uiframework.listview.ILoadingLayout;
import com.ui.uiframework.listview.PullToRefreshBase;
import com.ui.uiframework.util.DensityUtil;

/**
 * Pull-to-refresh indicator: a turning image and a label. Subclasses animate the image.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    protected final ProgressWheel mHeaderProgress;
    private final TextView mHeaderText;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        super(context);
        LinearLayout inner = new LinearLayout(context);
        inner.setGravity(Gravity.CENTER);
        // 24 dp in pixels sets the size of the square wheel. Half of that value is the gap between
        // the wheel and the label, and twice it is the row height. For example, at density 2 the
        // wheel is 48 px, the gap is 24 px and the row is 96 px.
        int size = DensityUtil.dip2px(context, 24);
        mHeaderProgress = new ProgressWheel(context);
        inner.addView(mHeaderProgress, new LinearLayout.LayoutParams(size, size));
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(size / 2, 0, 0, 0);
        inner.addView(mHeaderText);
        // A header comes into sight from its bottom edge, a footer from its top edge.
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, size * 2,
                mode == PullToRefreshBase.Mode.PULL_FROM_START ? Gravity.BOTTOM : Gravity.TOP));
        // This runs inside the superclass constructor, so getDefaultDrawableResId and
        // onLoadingDrawableSet are called before the subclass constructor body. Overrides must not
        // depend on subclass fields that are assigned there.
        setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
        setPullLabel(context.getString(R.string.pull_to_refresh_pull));
    }

    @Override
    public void setPullLabel(CharSequence label) {
        mHeaderText.setText(label);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        mHeaderProgress.setImageDrawable(imageDrawable);
        onLoadingDrawableSet(imageDrawable);
    }

    /**
     * scaleOfLayout is the pulled distance over the header height: 1 is fully in sight.
     */
    public void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    /**
     * The default branch takes every state other than RELEASE_TO_REFRESH and REFRESHING, and it
     * restores the pull label and calls resetImpl. The release state changes only the label and
     * calls no hook.
     */
    public void setState(PullToRefreshBase.State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                setPullLabel(getContext().getString(R.string.pull_to_refresh_release));
                break;
            case REFRESHING:
                setPullLabel(getContext().getString(R.string.pull_to_refresh_refreshing));
                refreshingImpl();
                break;
            default:
                setPullLabel(getContext().getString(R.string.pull_to_refresh_pull));
                resetImpl();
                break;
        }
    }

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void refreshingImpl();

    protected abstract void resetImpl();

    protected abstract int getDefaultDrawableResId();
}
