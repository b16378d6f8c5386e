/*
 * Request body that starts an assessment. The caller fills in the assessment id, address, chosen
 * vehicle model, remark and that model's specification strings through the setters. The class
 * itself holds no logic and checks nothing.
 */
package com.talrivel.easyestimate.c.model.assess.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 发起评估：评估id、地址、车型、备注及所选车型的详细信息
 */
public class SaveAssessRequest extends BaseRequest {

    /**
     * 评估id，与上传的图片相同
     */
    private String requestId;

    private String address;

    /**
     * Spelled vehicleModel here but vehicalModel in AddCarRequest, so code filling both requests
     * calls differently named setters.
     */
    private String vehicleModel;

    /**
     * 备注
     */
    private String remark;

    /**
     * 长宽高
     */
    private String dimensions;

    /**
     * 车体结构
     */
    private String bodyStructure;

    /**
     * 发动机类型
     */
    private String engineType;

    /**
     * 驱动方式
     */
    private String driveType;

    /**
     * 车辆油耗
     */
    private String vehicalFuelConsumption;

    /**
     * 综合油耗
     */
    private String compFuelConsumption;

    /**
     * 质保时间
     */
    private String warrantyPeriod;

    /**
     * 变速箱
     */
    private String gearBox;

    /**
     * Every field is a String, so values such as dimensions or fuel use are passed as text, with
     * no format check here.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setBodyStructure(String bodyStructure) {
        this.bodyStructure = bodyStructure;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    public void setVehicalFuelConsumption(String vehicalFuelConsumption) {
        this.vehicalFuelConsumption = vehicalFuelConsumption;
    }

    public void setCompFuelConsumption(String compFuelConsumption) {
        this.compFuelConsumption = compFuelConsumption;
    }

    public void setWarrantyPeriod(String warrantyPeriod) {
        this.warrantyPeriod = warrantyPeriod;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }
}
