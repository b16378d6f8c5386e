/*
 * Reply holding one page of messages, which this class only reads.
 */
package com.talrivel.easyestimate.c.model.main.response;

import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.bean.Message;

import java.util.List;

/**
 * 消息列表返回
 */
public class MessageResponse extends BaseResponse {

    private List<Message> msgList;

    public List<Message> getMsgList() {
        return msgList;
    }
}
