/*
 * Returned by IViewControl.checkCurrentDialogStyle to pick what a running request shows.
 */
package com.dalvitec.data.common.dialog;

/**
 * 请求时的加载样式
 */
public enum LoadingStyle {
    NOTHING, LOADING, ANIMATION
}
