/*
 * Decides whether a loading dialog should be on screen by scanning the tasks registered with
 * DataControl, and shows or hides one shared dialog to match. A broadcast, such as the one
 * sendCheckDialogMessage sends, re-runs the check. A close-system-dialogs action hides the dialog.
 * Any other action shows it while a task still needs loading and hides it otherwise. The dialog is
 * created lazily on the first bind and kept in the singleton, so checkRemoveView has no effect
 * until checkBindView has created it.
 */
package com.dalvitec.data.library.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.common.dialog.NoPermissionLoadingDialog;
import com.dalvitec.data.utils.Toast;

/**
 * 页面控制中心 控制加载页面
 */
public class ViewControl extends BroadcastReceiver implements IViewControl {
    /**
     * Stays null until checkBindView first finds a task that needs a visible style, then is reused
     * for every later show and hide.
     */
    private ILoadingDialog iLoadingDialog;
    private static ViewControl instance;


    private ViewControl() {

    }

    /**
     * Synchronized so that two threads calling for the first time at once cannot create two
     * instances.
     */
    public static synchronized ViewControl getInstance() {
        if (instance == null) {
            instance = new ViewControl();
        }
        return instance;
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        // A request to close system dialogs hides the loading dialog. Every other action,
        // including the check-dialog broadcast, re-evaluates the registered tasks.
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            checkRemoveView();
        } else {
            if (needToLoading()) {
                checkBindView(-1);
            } else {
                checkRemoveView();
            }
        }
    }

    @Override
    public boolean needToLoading() {
        // Returns true at the first registered task that is unfinished and whose style is not
        // NOTHING, so a null style also counts as needing loading. A null or empty array gives
        // false.
        boolean hasLoading = false;
        SparseArray<TaskModel> list = DataControl.getInstance().getRegisteredArray();
        if (null == list || list.size() == 0) {
            return hasLoading;
        }
        for (int i = 0; i < list.size(); i++) {
            TaskModel taskModel = list.valueAt(i);
            if (null != taskModel && LoadingStyle.NOTHING != taskModel.getStyle() && !taskModel.isFinish()) {
                hasLoading = true;
                break;
            }
        }
        return hasLoading;
    }

    @Override
    public LoadingStyle checkCurrentDialogStyle() {
        // Ranks ANIMATION over LOADING over NOTHING, and also counts finished tasks. Example:
        // styles [null, ANIMATION] become LOADING after the first task and ANIMATION after the
        // second, while [ANIMATION, LOADING] stays ANIMATION because LOADING only replaces
        // NOTHING.
        LoadingStyle loadingStyle = LoadingStyle.NOTHING;
        SparseArray<TaskModel> list = DataControl.getInstance().getRegisteredArray();
        if (null == list || list.size() == 0) {
            return loadingStyle;
        }
        for (int i = 0; i < list.size(); i++) {
            TaskModel taskModel = list.valueAt(i);
            if (taskModel != null) {
                if (null == taskModel.getStyle() || LoadingStyle.LOADING == taskModel.getStyle()) {
                    if (loadingStyle == LoadingStyle.NOTHING) {
                        loadingStyle = LoadingStyle.LOADING;
                    }
                }
                if (null != taskModel.getStyle() && LoadingStyle.ANIMATION == taskModel.getStyle()) {
                    loadingStyle = LoadingStyle.ANIMATION;
                }
            }
        }
        return loadingStyle;
    }

    @Override
    public void checkBindView(int registeredCode) {
        if (needToLoading()) {
            if (iLoadingDialog == null) {
                // ANIMATION and LOADING both pick the same dialog, and NOTHING returns without
                // showing anything. The choice happens only while the field is null, so a later
                // style change does not swap the dialog.
                switch (checkCurrentDialogStyle()) {
                    case ANIMATION:
                    case LOADING:
                        iLoadingDialog = NoPermissionLoadingDialog.getInstance();
                        break;
                    case NOTHING:
                        return;
                }
            }
            // Skipping a dialog that is already showing keeps repeated broadcasts from calling
            // loading() again.
            if (!iLoadingDialog.isShowing()) {
                iLoadingDialog.loading();
            }
        }
    }

    @Override
    public void checkRemoveView() {
        if (null != iLoadingDialog && iLoadingDialog.isShowing()) {
            iLoadingDialog.hide();
        }
    }


    /**
     * 将model中的消息 展示给用户
     *
     * @param model 任务
     */
    public void showMessage(TaskModel model) {
        // The model must already carry a response, and its ext message becomes the toast text.
        Toast.show(model.getBaseResponse().getExtMessage());
    }

    /**
     * 处理异常代码方法
     *
     * @param model 任务
     */
    public void handelExceptionResponse(TaskModel model) {
        switch (model.getBaseResponse().getResultCode()) {
            case "":
                break;
            default:
                break;
        }
    }

    /**
     * 发送检查对话框状态的广播
     */
    public synchronized void sendCheckDialogMessage() {
        // The action is the package name followed by DataApplication's check-dialog suffix, so a
        // receiver registered for that action gets onReceive.
        DataApplication.getContext().sendBroadcast(
                new Intent(DataApplication.getContext().getPackageName() + DataApplication.ACTION_CHECK_DIALOG_STATE));
    }
}
