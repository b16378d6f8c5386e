/*
 * Reply to starting an assessment, exposing the assessment number, which this class only reads.
 */
package com.talrivel.easyestimate.c.model.assess.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 发起评估返回
 */
public class SaveAssessResponse extends BaseResponse {

    /**
     * 评估单号
     */
    private String requestNo;

    public String getRequestNo() {
        return requestNo;
    }
}
