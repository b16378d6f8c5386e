/*
 * Request body for user feedback, carrying a type and the content text, both as strings.
 */
package com.talrivel.easyestimate.c.model.main.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 用户反馈
 */
public class UserFeedbackRequest extends BaseRequest {

    private String type;

    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
