/*
 * Reply holding the Huanxin chat login name and password, which this class only reads.
 */
package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 环信用户名及密码
 */
public class HXResponseModel extends BaseResponse {

    private String imUserName;

    private String imPassword;

    public String getImUserName() {
        return imUserName;
    }

    public String getImPassword() {
        return imPassword;
    }
}
