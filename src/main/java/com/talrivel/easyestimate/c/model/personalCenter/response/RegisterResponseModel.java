/*
 * Reply to a successful SMS code check, holding the user id and token for the new session.
 */
package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 校验验证码返回
 */
public class RegisterResponseModel extends BaseResponse {

    private String userId;

    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
