/*
 * Request payload: inherits every common field and adds userId, which callers set before sending.
 */
package com.dalvitec.data.library.model;

/**
 * 请求体的基类：公共数据加上用户id
 */
public class BaseRequest extends BaseCommonData {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
