/*
 * Tells whether a task's response result code is one of the token error codes configured in
 * BaseClientInfo.
 */
package com.dalvitec.data.library.control;

import android.text.TextUtils;

import com.dalvitec.data.common.info.BaseClientInfo;

public class ResponseControl {
    private static ResponseControl instance;

    private ResponseControl() {

    }

    public static ResponseControl getInstance() {
        if (instance == null) {
            instance = new ResponseControl();
        }
        return instance;
    }

    /**
     * token失效的情况,以及更改token相关的处理
     *
     * @param taskModel 任务model
     * @return boolean 是否是登录失效的情况
     */
    public static boolean checkExceptionResponseCode(TaskModel taskModel) {
        boolean result=false;
        String tokenErrCode = BaseClientInfo.getInstance().getTokenErrCode();
        if (!TextUtils.isEmpty(tokenErrCode)) {
            //存在配置的token错误信息码，做对应处理
            if (BaseClientInfo.getInstance().getTokenErrCode().indexOf(",")!=-1){
                String[] codes = tokenErrCode.split(",");
                for (String code : codes) {
                    if(code.equals(taskModel.getBaseResponse().getResultCode())){
                        result=true;
                        break;
                    }
                }
            }else if(taskModel.getBaseResponse().getResultCode().equals(tokenErrCode)){
                result = true;
            }
        }
        // An empty or missing setting always gives false.
        return result;
    }

}
