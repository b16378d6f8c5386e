/*
 * Request holding two plain string fields, a type and a vehicle model, each read and written
 * through its getter and setter, on top of BaseRequest.
 */
package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

public class SearchCarRequest extends BaseRequest {
    //车辆
    private String type;
    private String vehicalModel;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVehicalModel() {
        return vehicalModel;
    }

    public void setVehicalModel(String vehicalModel) {
        this.vehicalModel = vehicalModel;
    }
}
