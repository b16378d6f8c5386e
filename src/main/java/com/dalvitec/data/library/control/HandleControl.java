/*
 * Accepts data requests and receives their results. sendRequest builds a TaskModel, stamps common
 * client and device fields onto the request, resolves the URL, then registers and starts the task
 * through DataControl. When DataControl's finish broadcast arrives, onReceive looks the task up by
 * code. It then calls the listener's onSuccess or onFail, or hands token errors to
 * DataApplication. Registration has to come before startTask, which only runs codes it finds in
 * the registry.
 */
package com.dalvitec.data.library.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.model.BaseDb;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.library.net.ExceptionRule;
import com.dalvitec.data.utils.DataUtils;
import com.dalvitec.data.utils.PhoneMessage;

/**
 * 消息响应的处理者
 */
public class HandleControl extends BroadcastReceiver {

    private static HandleControl control;

    private HandleControl() {
    }

    public static HandleControl getInstance() {
        if (control == null) {
            control = new HandleControl();
        }
        return control;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 marks an intent without the code extra, and such broadcasts are ignored.
        int registeredCode = intent.getIntExtra(context.getString(R.string.dataOne), -1);
        if (registeredCode != -1) {
            TaskModel controlModel = DataControl.getInstance().checkControl(registeredCode);
            // Tasks without a response or a listener, including those whose slot
            // clearDataForMemory has emptied, produce no callback.
            if (controlModel != null && controlModel.getBaseResponse() != null && controlModel.getiDataBackListener() != null) {
                // A switch on a String needs a non-null result code, or a NullPointerException is
                // thrown.
                switch (controlModel.getBaseResponse().getResultCode()) {
                    case ExceptionRule.ACCESS_OK:
                        controlModel.getiDataBackListener().onSuccess(controlModel.getBaseRequest(), controlModel.getBaseResponse());
                        break;
                    case ExceptionRule.ACCESS_FAILED:// 请求数据失败
                    case "-10":// 获取系统参数失败
                    case "-11":// 请求头错误
                    case "-12":// 请求数据参数错误
                    case "-13":// 查询数据为空
                    case "-14":// 请求接口方法错误
                    case ExceptionRule.ACCESS_FAIL_DATA_RULE:
                    case ExceptionRule.ACCESS_FAIL_BUT_NEED_TO_SHOW:// other
                        // Every listed failure code reports onFail and then passes the task to
                        // ViewControl.showMessage.
                        controlModel.getiDataBackListener().onFail(controlModel.getBaseRequest());
                        ViewControl.getInstance().showMessage(controlModel);
                        break;
                    default:
                        // Codes not listed above are checked against the configured token error
                        // codes. A match calls both tokenInvalid overloads and skips the listener,
                        // and any other code is handled as a failure.
                        if (ResponseControl.checkExceptionResponseCode(controlModel)) {
                            DataApplication.getInstance().tokenInvalid();
                            DataApplication.getInstance().tokenInvalid(controlModel.getExceptionResponseData());
                        } else {
                            controlModel.getiDataBackListener().onFail(controlModel.getBaseRequest());
                            ViewControl.getInstance().showMessage(controlModel);
                        }
                        break;
                }
            }
        }
    }

    /**
     * synchronized so that each caller's code issuing, registration and start happen as one step.
     * baseRequest must be non-null because handleRequestData writes into it.
     */
    public synchronized void sendRequest(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz, BaseDb baseDb, IDataBackListener iDataBackListener, LoadingStyle style, String testData) {
        int registeredCode = DataControl.getInstance().checkRegisteredCode();
        TaskModel taskModel = new TaskModel();
        taskModel.setRegisteredCode(registeredCode);
        taskModel.setIName(checkUrl(iName));
        taskModel.setBaseRequest(baseRequest);
        taskModel.setResponseClazz(responseClazz);
        taskModel.setBaseDb(baseDb);
        taskModel.setiDataBackListener(iDataBackListener);
        taskModel.setStyle(style);
        taskModel.setTestData(testData);
        handleRequestData(taskModel);
        DataControl.getInstance().registeredRequest(taskModel);
        DataControl.getInstance().startTask(registeredCode);
    }

    /**
     * 进行请求数据的完整化
     *
     * @param taskModel
     */
    private void handleRequestData(TaskModel taskModel) {
        taskModel.getBaseRequest().setToken(BaseClientInfo.getInstance().getToken());
        taskModel.getBaseRequest().setVersionCode(PhoneMessage.getInstance().getVersionCode());
        taskModel.getBaseRequest().setVersionName(PhoneMessage.getInstance().getVersionName());
        taskModel.getBaseRequest().setImei(PhoneMessage.getInstance().getImei());
        taskModel.getBaseRequest().setLocalTel(PhoneMessage.getInstance().getTel());
        taskModel.getBaseRequest().setPhoneModel(PhoneMessage.getInstance().getPhoneModel());
        taskModel.getBaseRequest().setSystemInfo(PhoneMessage.getInstance().getSystemInfo());
        taskModel.getBaseRequest().setMaker(PhoneMessage.getInstance().getMaker());
        taskModel.getBaseRequest().setOs(BaseClientInfo.getInstance().getOS());
        taskModel.getBaseRequest().setProjectCode(BaseClientInfo.getInstance().getProjectCode());
        // A user id set by the caller is kept; only an empty one is replaced by the stored client
        // user id.
        if (TextUtils.isEmpty(taskModel.getBaseRequest().getUserId())) {
            taskModel.getBaseRequest().setUserId(BaseClientInfo.getInstance().getUserId());
        }
        taskModel.getBaseRequest().setTel(BaseClientInfo.getInstance().getTel());
        taskModel.getBaseRequest().setCompanyCode(BaseClientInfo.getInstance().getCompanyCode());
        // Every request gets a transaction number built from a fixed prefix and the user account.
        taskModel.getBaseRequest().setTransNo(DataUtils.getTransNo("06", BaseClientInfo.getInstance().getUserAccount()));
    }

    /**
     * 如果请求头包含http就是一个完整的请求接口,如果不包含，说明是一个子请求接口
     *
     * @param iName
     * @return
     */
    private String checkUrl(String iName) {
        // "http" is matched anywhere in the name, not only as a prefix, and a null name is
        // returned unchanged.
        if(iName == null || iName.contains("http")){
            return iName;
        }else {
            if(BaseClientInfo.getInstance().getUrl() == null){
                // "" + iName is just iName when no base URL is set.
                return "" + iName;
            }else{
                // Plain concatenation, so the base and the sub-path must agree on the slash, e.g.
                // a base ending in "/api/" plus "user/login" gives ".../api/user/login".
                return BaseClientInfo.getInstance().getUrl() + iName;
            }
        }
    }
}
