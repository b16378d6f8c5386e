/*
 * Reply with the assessment that belongs to a chat room: its request number and vehicle model,
 * which the class only reads.
 */
package com.talrivel.easyestimate.c.huanxin.model;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 聊天室对应的评估
 */
public class AssmsgResponseModel extends BaseResponse {

    private String requestNo;

    private String vehicleModel;

    public String getRequestNo() {
        return requestNo;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }
}
