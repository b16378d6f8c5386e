/*
 * Request that asks for an SMS code for a mobile number, with the operate code saying whether it
 * is for registering or for resetting a password.
 */
package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 获取短信验证码
 */
public class CaptchaRequest extends BaseRequest {

    private String mobile;

    /**
     * "1" 注册, "2" 找回密码
     */
    private String operate;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Takes the operate code as a string, one of the two values listed on the field.
     */
    public void setOperate(String operate) {
        this.operate = operate;
    }
}
