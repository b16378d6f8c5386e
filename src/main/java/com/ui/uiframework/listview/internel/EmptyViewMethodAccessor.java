package com.ui.uiframework.listview.internel;

import android.view.View;

/**
 * interface to access internal method by subclasses of {@link android.widget.AdapterView}.
 */
public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    /**
     * Kept apart from setEmptyView so callers can reach the internal setter under its own name.
     */
    public void setEmptyViewInternal(View emptyView);

}
