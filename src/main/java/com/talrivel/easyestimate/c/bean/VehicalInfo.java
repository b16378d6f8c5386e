/*
 * Read-only Serializable bean holding a model's specs as strings: brand, two model names, size,
 * body, engine, drive, two fuel figures, warranty and gearbox. No field has a setter, and the
 * class has no constructor of its own.
 */
package com.talrivel.easyestimate.c.bean;

import java.io.Serializable;

/**
 * A vehicle model (search result) or one of the user's cars (then carInfoId is set).
 */
public class VehicalInfo implements Serializable {

    /**
     * model and vehicalModel are separate fields; nothing in this class relates them.
     */
    private String model;

    private String brand;

    private String vehicalModel;

    private String dimensions;

    private String bodyStructure;

    private String engineType;

    private String driveType;

    /**
     * The two fuel figures are plain text; this class neither parses them nor adds units.
     */
    private String vehicalFuelConsumption;

    private String compFuelConsumption;

    private String warrantyPeriod;

    private String gearBox;

    /**
     * Null unless the entry is one of the user's cars.
     */
    private String carInfoId;

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getVehicalModel() {
        return vehicalModel;
    }

    public String getDimensions() {
        return dimensions;
    }

    public String getBodyStructure() {
        return bodyStructure;
    }

    public String getEngineType() {
        return engineType;
    }

    public String getDriveType() {
        return driveType;
    }

    public String getVehicalFuelConsumption() {
        return vehicalFuelConsumption;
    }

    public String getCompFuelConsumption() {
        return compFuelConsumption;
    }

    public String getWarrantyPeriod() {
        return warrantyPeriod;
    }

    public String getGearBox() {
        return gearBox;
    }

    public String getCarInfoId() {
        return carInfoId;
    }
}
