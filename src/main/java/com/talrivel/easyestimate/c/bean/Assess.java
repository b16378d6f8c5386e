/*
 * Read-only bean for one history row: ids, vehicle model, place, evaluated amount, launch time,
 * status and photos. All are strings except the photo list, and no field has a setter.
 */
package com.talrivel.easyestimate.c.bean;

import java.util.List;

/**
 * One assessment of the history list, as the server sends it.
 */
public class Assess {

    private String requestId;

    private String requestNo;

    private String vehicleModel;

    private String address;

    /**
     * The amount stays text; no number parsing or formatting happens here.
     */
    private String evalAmount;

    private String launchTime;

    private String status;

    /**
     * Photos of this assessment; this class does not check or copy the list.
     */
    private List<PhotoInfo> photoList;

    public String getRequestId() {
        return requestId;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getAddress() {
        return address;
    }

    public String getEvalAmount() {
        return evalAmount;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public String getStatus() {
        return status;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }
}
