/*
 * Paged request for the assessment history, with the page number counting from 1 and both values
 * sent as strings.
 */
package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 历史评估记录，分页
 */
public class HistoryRequest extends BaseRequest {

    /**
     * 页码，从1开始
     */
    private String pageNum;

    private String pageSize;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
