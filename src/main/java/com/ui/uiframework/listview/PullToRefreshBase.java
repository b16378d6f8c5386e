/*
 * Vertical layout that stacks a loading header above a scrollable child and turns a downward drag
 * into pull-to-refresh. onInterceptTouchEvent takes over the touch stream once the finger moves
 * down past the touch slop while the child is at its top. onTouchEvent then scrolls this layout to
 * reveal the header and switches between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing past
 * the header height keeps the full header shown, sets REFRESHING and calls the listener, and the
 * owner must call onRefreshComplete to hide the header. Only the pull-down path is driven here.
 */
package com.ui.uiframework.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.ui.uiframework.R;
import com.ui.uiframework.listview.internel.LoadingLayout;
import com.ui.uiframework.listview.internel.RotateLoadingLayout;
import com.ui.uiframework.util.DensityUtil;

/**
 * Holds a scrolling view under a RotateLoadingLayout header that is hidden above the top edge.
 * Pulling the view down past the header height and letting go starts a refresh, which
 * onRefreshComplete ends.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, REFERENCE_ERROR, REFERENCE_DISABLED
    }

    public interface OnRefreshListener {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    /**
     * Receives onPullDownToRefresh when a pull is released far enough; it may be null.
     */
    protected OnRefreshListener mListener;
    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    /**
     * 60 dp in pixels. It is both the hidden offset of the header and the pull distance needed to
     * refresh.
     */
    private final int mHeaderHeight;
    /**
     * Smallest downward move that counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    private State mState = State.RESET;
    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; pull distances are measured from
     * it.
     */
    private float mDownY;
    /**
     * True while this layout owns the gesture. It is set in onInterceptTouchEvent and cleared on
     * up or cancel.
     */
    private boolean mPulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = DensityUtil.dip2px(context, 60);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // The header's constructor reads the styled attributes, so they are recycled only after
        // it.
        mHeaderLayout = new RotateLoadingLayout(context, Mode.PULL_FROM_START, a);
        a.recycle();
        // The negative margin puts the header just above the top edge; scrolling down shows it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        lp.topMargin = -mHeaderHeight;
        addView(mHeaderLayout, lp);
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the child fill whatever space the layout has left.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the view shows its first row at the top, so a downward drag pulls the header.
     */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    protected boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * Hides the header again after a refresh.
     */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            // Scroll position 0 hides the header again behind its negative top margin.
            scrollTo(0, 0);
            setState(State.RESET);
        }
    }

    private void setState(State state) {
        // Skips repeated states, so the header hears only real changes and not every move event.
        if (mState != state) {
            mState = state;
            mHeaderLayout.setState(state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new touch starts unclaimed, and the child gets events until the pull test below
            // passes.
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mPulling && !isRefreshing()
                && ev.getY() - mDownY > mTouchSlop && isReadyForPullDown()) {
            // Claims the gesture only when no refresh is running, the finger has moved down more
            // than the slop, and the child is at its top.
            mPulling = true;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            // Without a claimed pull, the event gets the default LinearLayout handling.
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, so the header follows with some resistance.
                float offset = Math.max(0, (ev.getY() - mDownY) / 2);
                // A negative scroll moves the content down and reveals the header above it.
                scrollTo(0, -(int) offset);
                // Pull fraction passed to the header: for example 0.5 at half the header height,
                // and above 1 when pulled further.
                mHeaderLayout.onPull(offset / mHeaderHeight);
                // Example: a 60 dp header at density 2 is 120 px. A 300 px drag gives an offset of
                // 150 and RELEASE_TO_REFRESH, while a 200 px drag gives 100 and stays
                // PULL_TO_REFRESH.
                setState(offset >= mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture starts with a fresh intercept test.
                mPulling = false;
                if (mState == State.RELEASE_TO_REFRESH) {
                    // Keeps the header fully in view while the refresh runs, until
                    // onRefreshComplete.
                    scrollTo(0, -mHeaderHeight);
                    setState(State.REFRESHING);
                    if (mListener != null) {
                        mListener.onPullDownToRefresh(this);
                    }
                } else {
                    // A pull that is too short springs back without refreshing.
                    scrollTo(0, 0);
                    setState(State.RESET);
                }
                break;
        }
        return true;
    }
}
