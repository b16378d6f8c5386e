package com.dalvitec.data.library.control;

/**
 * 提供loading功能的接口
 */
public interface ILoadingDialog {

    /**
     * 关闭窗口
     */
    void hide();

    /**
     * dialog是否正在使用
     * @return
     */
    boolean isShowing();

    /**
     * 显示loading界面
     */
    void loading();
}
