/*
 * Request body that asks for the chat room belonging to an assessment, given the request id the
 * caller sets.
 */
package com.talrivel.easyestimate.c.huanxin.model;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 评估对应的聊天室
 */
public class ChatRequestModel extends BaseRequest {

    private String requestId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
