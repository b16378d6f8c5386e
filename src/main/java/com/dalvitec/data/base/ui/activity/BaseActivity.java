/*
 * Base screen for the app's activities. It hides the title bar and tracks running and destroyed
 * flags across the lifecycle. Its request overloads forward data calls to the HandleControl
 * singleton, with this activity as the result listener. Focus changes drive the shared PushDialog
 * singleton: it shows a pending push message when focus returns and hides when focus is lost. A
 * static flag records whether the task's top activity holds focus. onSuccess and onFail are empty
 * hooks for subclasses to override.
 */
package com.dalvitec.data.base.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.common.dialog.PushDialog;
import com.dalvitec.data.library.control.HandleControl;
import com.dalvitec.data.library.control.IDataBackListener;
import com.dalvitec.data.library.model.BaseDb;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

public class BaseActivity extends FragmentActivity implements IDataBackListener {

    /**
     * True between onResume and onPause, false otherwise.
     */
    protected boolean isRunning;
    /**
     * Set false in onCreate and true in onDestroy, so a late callback can check whether the screen
     * is already gone.
     */
    protected boolean isDestroyed;


    /**
     * The no-title feature is requested before super.onCreate, and so before any content view is
     * set; Android rejects window feature requests made after content has been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉activity标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        isDestroyed = false;
    }

    /**
     * Static and shared by every instance. It is written on a focus change only by the activity
     * whose class is at the top of the task, and any instance's onPause resets it to false.
     */
    public static boolean currentWindowFocus;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //获得焦点
        if (hasFocus) {
            // The push dialog is reloaded only when it holds a pending message intent and is not
            // already showing, so repeated focus gains do not reload a visible dialog.
            if (PushDialog.getInstance().getLastMessageIntent() != null && !PushDialog.getInstance().isShowing()) {
                PushDialog.getInstance().loading();
            }
        } else {
            //失去焦点
            PushDialog.getInstance().hide();
        }
        //判断当前是否为栈顶activity，确定是否需要修改标记
        if (isActivityTop(this.getClass(), this)) {
            //记录当前栈顶的窗口状态
            currentWindowFocus = hasFocus;
        }
    }

    /**
     * Reads the top activity of the most recent running task and compares its class name with the
     * given class. It matches exact names, so a subclass instance is compared by its own class
     * name.
     */
    private boolean isActivityTop(Class cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String name = manager.getRunningTasks(1).get(0).topActivity.getClassName();
        return name.equals(cls.getName());
    }

    /**
     * Each overload passes null for the database, loading style and test data it does not take,
     * and this activity as listener. The arguments go to sendRequest in this order: name, request,
     * response class, db, listener, loading style, test data.
     */
    public void request(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz) {
        HandleControl.getInstance().sendRequest(iName, baseRequest, responseClazz, null, this, null, null);
    }

    public void request(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz, LoadingStyle loadingStyle) {
        HandleControl.getInstance().sendRequest(iName, baseRequest, responseClazz, null, this, loadingStyle, null);
    }

    public void request(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz, String testData) {
        HandleControl.getInstance().sendRequest(iName, baseRequest, responseClazz, null, this, null, testData);
    }

    public void request(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz, BaseDb baseDb) {
        HandleControl.getInstance().sendRequest(iName, baseRequest, responseClazz, baseDb, this, null, null);
    }

    public void request(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz, BaseDb baseDb, LoadingStyle loadingStyle) {
        HandleControl.getInstance().sendRequest(iName, baseRequest, responseClazz, baseDb, this, loadingStyle, null);
    }

    public void request(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz, BaseDb baseDb, LoadingStyle loadingStyle, String testData) {
        HandleControl.getInstance().sendRequest(iName, baseRequest, responseClazz, baseDb, this, loadingStyle, testData);
    }

    /**
     * Empty default; the callback hands back the request object that was sent, so a subclass can
     * tell its calls apart.
     */
    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {

    }


    @Override
    public void onFail(BaseRequest baseRequest) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
        // Cleared on every pause, whether or not this activity was the top one, so a paused screen
        // never leaves the flag true.
        currentWindowFocus = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }
}
