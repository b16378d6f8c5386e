/*
 * Asked around a request whether to show loading, in which LoadingStyle, and when to attach or
 * detach it.
 */
package com.dalvitec.data.library.control;

import com.dalvitec.data.common.dialog.LoadingStyle;

/**
 * 加载界面的控制
 */
public interface IViewControl {

    boolean needToLoading();

    LoadingStyle checkCurrentDialogStyle();

    void checkBindView(int registeredCode);

    void checkRemoveView();
}
