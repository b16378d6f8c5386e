/*
 * Contract for a loading layout that takes a pull prompt label and a loading drawable.
 */
package com.ui.uiframework.listview;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    /**
     * 设置提示
     *
     * @param label
     */
    public void setPullLabel(CharSequence label);


    public void setLoadingDrawable(Drawable imageDrawable);

}
