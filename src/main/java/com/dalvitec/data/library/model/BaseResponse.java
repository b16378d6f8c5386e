/*
 * resultCode and extMessage are reachable both as public fields and through getters. The
 * no-argument constructor leaves both null until they are filled in.
 */
package com.dalvitec.data.library.model;

import java.io.Serializable;

/**
 * 响应体的基类，resultCode为"0"表示成功
 */
public class BaseResponse implements Serializable {
    public String resultCode;
    public String extMessage;

    public BaseResponse() {
    }

    public BaseResponse(String resultCode, String extMessage) {
        this.resultCode = resultCode;
        this.extMessage = extMessage;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getExtMessage() {
        return extMessage;
    }
}
