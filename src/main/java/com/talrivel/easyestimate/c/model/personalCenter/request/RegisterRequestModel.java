/*
 * Request that checks an SMS code: the mobile number, the code the user typed, and the same
 * operate codes that CaptchaRequest uses.
 */
package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 校验短信验证码
 */
public class RegisterRequestModel extends BaseRequest {

    private String mobile;

    private String vcode;

    /**
     * "1" 注册, "2" 找回密码
     */
    private String operate;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    /**
     * Should match the operate value used when the code was requested.
     */
    public void setOperate(String operate) {
        this.operate = operate;
    }
}
