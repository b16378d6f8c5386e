package com.ui.uiframework.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ui.uiframework.listview.internel.FooterView;

/**
 * A ListView with pull-down refresh; when its last row comes into sight the FooterView shows its
 * loading state and onPullUpToRefresh asks for the next page.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private final FooterView mFooterView;
    private ListAdapter mAdapter;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new FooterView(context);
        getRefreshableView().addFooterView(mFooterView, null, false);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * false hides the footer and stops next-page requests (no next page); true brings both back.
     */
    public void setFooterShown(boolean shown) {
        mFooterView.setState(shown ? State.RESET : State.REFERENCE_DISABLED);
    }

    /**
     * Ends a pull-down refresh or a next-page load.
     */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        if (mFooterView.getState() == State.REFRESHING) {
            mFooterView.setState(State.RESET);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last row; one next-page request at a time, and none while refreshing.
        if (mListener != null && mAdapter != null && mAdapter.getCount() > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && mFooterView.getState() == State.RESET && !isRefreshing()) {
            mFooterView.setState(State.REFRESHING);
            mListener.onPullUpToRefresh(this);
        }
    }
}
