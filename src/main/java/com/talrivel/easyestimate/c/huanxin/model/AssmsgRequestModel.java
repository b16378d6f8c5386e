/*
 * Request body that asks for the assessment tied to a chat room, carrying the request id and room
 * id the caller sets.
 */
package com.talrivel.easyestimate.c.huanxin.model;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 聊天室对应的评估
 */
public class AssmsgRequestModel extends BaseRequest {

    private String requestId;

    private String roomId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
