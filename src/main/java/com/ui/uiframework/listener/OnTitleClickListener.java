/*
 * Callback receiving the title bar container and the child view that was clicked.
 */
package com.ui.uiframework.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnTitleClickListener {
    void TitleClickListener(ViewGroup viewGroup,View view);
}
