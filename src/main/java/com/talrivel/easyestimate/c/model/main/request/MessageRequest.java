/*
 * Paged request for the message list, carrying the page number and page size as strings.
 */
package com.talrivel.easyestimate.c.model.main.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 消息列表，分页
 */
public class MessageRequest extends BaseRequest {

    /**
     * 页码，从1开始
     */
    private String pageNum;

    /**
     * Rows per page, sent as text like pageNum.
     */
    private String pageSize;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
