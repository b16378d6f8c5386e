/*
 * Request body for adding a car: the model name plus the same set of specification strings that
 * SaveAssessRequest carries, each filled through its own setter. Nothing here validates or
 * converts the values.
 */
package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 添加车辆
 */
public class AddCarRequest extends BaseRequest {

    /**
     * 车型
     */
    private String vehicalModel;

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
     * Spelled vehicalModel here but vehicleModel in SaveAssessRequest, so code that fills both
     * requests must use differently named setters.
     */
    public void setVehicalModel(String vehicalModel) {
        this.vehicalModel = vehicalModel;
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
