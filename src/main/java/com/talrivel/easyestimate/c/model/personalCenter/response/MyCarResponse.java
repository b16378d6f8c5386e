/*
 * Response holding a list of VehicalInfo items; the setter keeps the list reference itself, and
 * the getter returns that same reference, or null until set.
 */
package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.bean.VehicalInfo;

import java.util.List;

public class MyCarResponse extends BaseResponse{
    /**
     * 车辆信息列表
     */
    private List<VehicalInfo> vehicalInfo;

    public List<VehicalInfo> getVehicalInfo() {
        return vehicalInfo;
    }

    public void setVehicalInfo(List<VehicalInfo> vehicalInfo) {
        this.vehicalInfo = vehicalInfo;
    }
}
