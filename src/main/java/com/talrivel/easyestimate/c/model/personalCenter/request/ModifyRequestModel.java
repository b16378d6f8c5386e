/*
 * Password change request that carries the old and the new password, both as MD5 hashes rather
 * than plain text.
 */
package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 修改密码
 */
public class ModifyRequestModel extends BaseRequest {

    /**
     * MD5
     */
    private String oldPassword;

    /**
     * MD5
     */
    private String password;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
