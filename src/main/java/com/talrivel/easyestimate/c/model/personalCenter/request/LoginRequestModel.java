/*
 * Login request that carries both phone-and-password logins and third-party logins in one class.
 * The caller sets userType and whichever fields that login needs. The class sends whatever has
 * been set and checks nothing itself.
 */
package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 登录：userType "1" 手机号和密码，"2" QQ，"3" 微信
 */
public class LoginRequestModel extends BaseRequest {

    private String userCode;

    /**
     * MD5
     */
    private String password;

    /**
     * Takes one of the userType codes listed on the class, as a string.
     */
    private String userType;

    private String clientId;

    /**
     * openId, accessToken, headUrl and userName stay null unless the caller sets them.
     */
    private String openId;

    private String accessToken;

    private String headUrl;

    private String userName;

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
