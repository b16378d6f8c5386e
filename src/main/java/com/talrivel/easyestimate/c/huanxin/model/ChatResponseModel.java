/*
 * Reply holding the chat room id for an assessment, which this class only reads.
 */
package com.talrivel.easyestimate.c.huanxin.model;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 聊天室id
 */
public class ChatResponseModel extends BaseResponse {

    private String roomId;

    public String getRoomId() {
        return roomId;
    }
}
