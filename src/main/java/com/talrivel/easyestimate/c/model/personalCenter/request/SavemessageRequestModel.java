/*
 * Request that saves the user's profile: an MD5 password hash, a user name and a mobile number,
 * each set through its setter.
 */
package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 保存用户信息
 */
public class SavemessageRequestModel extends BaseRequest {

    /**
     * MD5
     */
    private String password;

    private String userName;

    private String mobile;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
