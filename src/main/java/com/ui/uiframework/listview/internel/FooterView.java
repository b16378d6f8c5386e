/*
 * A list footer that shows a loading row, an error row, or nothing, driven by
 * PullToRefreshBase.State values. setState picks the layout for a state and delegates to
 * showLoadLayout, showErrorLayout or hide, which are the only places that update mState, the value
 * getState returns. The error row's button is set up separately by setRepeatListener or
 * setRepeatSetting, and whichever was called last decides its text and click action.
 */
package com.ui.uiframework.listview.internel;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ui.uiframework.R;
import com.ui.uiframework.listview.PullToRefreshBase;

/**
 * 这个类用来定义上拉加载更多时正在加载的、加载失败的、没有更多内容的布局
 */
public class FooterView extends RelativeLayout {

    /**
     * Last state applied through showLoadLayout, showErrorLayout or hide; starts as RESET.
     */
    private PullToRefreshBase.State mState;
    private View mLoadLayout;
    private ProgressBar mProgressBar;
    private View mErrorLayout;
    private TextView tryView;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating into this view must come before the findViewById lookups below, which search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.listview_footer, this);
        mLoadLayout = findViewById(R.id.footer_load_layout);
        mErrorLayout = findViewById(R.id.footer_error_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.footer_progressbar);
        tryView = (TextView) findViewById(R.id.tv_error_try);
        // Only the state is recorded here; visibility is not touched, so the inflated layout's own
        // visibility settings show until setState is called.
        mState = PullToRefreshBase.State.RESET;
    }

    /**
     * 根据不同的状态切换footerview显示
     *
     * @param state
     */
    public void setState(PullToRefreshBase.State state) {
        // RESET and REFRESHING share the loading row: setState(REFRESHING) shows the load layout,
        // hides the error layout, makes the progress bar visible and stores REFRESHING.
        switch (state) {
            case RESET://默认  正在加载的页面
            case REFRESHING://刷新的时候 正在加载的页面
                showLoadLayout(state);
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case REFERENCE_ERROR://加载失败页面
                showErrorLayout(state);
                break;
            case REFERENCE_DISABLED://没有更多数据的时候
                hide(state);
                break;
            // Any other state changes neither the views nor mState, so getState keeps reporting
            // the previous state.
            default:
                break;
        }
    }

    public PullToRefreshBase.State getState() {
        return mState;
    }

    /**
     * 显示Loading界面
     *
     * @param state
     */
    public void showLoadLayout(PullToRefreshBase.State state) {
        mLoadLayout.setVisibility(VISIBLE);
        mErrorLayout.setVisibility(GONE);
        mState = state;
    }

    /**
     * 显示错误界面
     *
     * @param state
     */
    public void showErrorLayout(PullToRefreshBase.State state) {
        mLoadLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(VISIBLE);
        mState = state;
    }

    /**
     * 隐藏FooterView所有界面
     *
     * @param state
     */
    public void hide(PullToRefreshBase.State state) {
        mLoadLayout.clearAnimation();
        mErrorLayout.clearAnimation();
        mLoadLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        mState = state;
    }

    /**
     * Turns the error row's button into a shortcut to the system Settings screen, replacing any
     * listener from setRepeatListener; it does nothing if the button was not found in the layout.
     */
    public void setRepeatSetting() {
        if (tryView != null) {
            tryView.setText(R.string.setting);
            tryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A failure to start the Settings activity is caught and only printed, so
                        // the click does not propagate an exception.
                        Intent i = new Intent(Settings.ACTION_SETTINGS);
                        getContext().startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Restores the retry label and hands the button's click to the caller's listener, replacing
     * the Settings shortcut if one was set.
     */
    public void setRepeatListener(OnClickListener listener) {
        if (tryView != null) {
            tryView.setText(R.string.pull_to_refresh_try);
            tryView.setOnClickListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
