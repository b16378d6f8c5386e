/*
 * Login reply holding the user id, session token and mobile number, all only read here.
 */
package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 登录返回
 */
public class LoginResponseModel extends BaseResponse {

    private String userId;

    private String token;

    private String mobile;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }
}
