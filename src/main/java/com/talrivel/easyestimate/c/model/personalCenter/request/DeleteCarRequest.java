/*
 * Request object carrying one car-info id, with a plain getter and setter, on top of what it
 * inherits from BaseRequest.
 */
package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

public class DeleteCarRequest extends BaseRequest {
    private String carInfoId;

    public String getCarInfoId() {
        return carInfoId;
    }

    public void setCarInfoId(String carInfoId) {
        this.carInfoId = carInfoId;
    }
}
