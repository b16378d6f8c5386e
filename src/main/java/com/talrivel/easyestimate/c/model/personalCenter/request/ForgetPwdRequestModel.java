/*
 * Request that sets a new password after a forgotten one; the caller passes the MD5 hash, not the
 * plain text.
 */
package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 忘记密码：设置新密码
 */
public class ForgetPwdRequestModel extends BaseRequest {

    /**
     * MD5
     */
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
