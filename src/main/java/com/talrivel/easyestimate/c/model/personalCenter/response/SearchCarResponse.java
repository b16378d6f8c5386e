/*
 * Response holding a vehicle model list as VehicalInfo items; the setter keeps the reference as
 * given, and the getter returns that reference, or null until set.
 */
package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.bean.VehicalInfo;

import java.util.List;

public class SearchCarResponse extends BaseResponse{
    /**
     * 车型信息列表
     */
    private List<VehicalInfo> vehicalModelList;

    public List<VehicalInfo> getVehicalModelList() {
        return vehicalModelList;
    }

    public void setVehicalModelList(List<VehicalInfo> vehicalModelList) {
        this.vehicalModelList = vehicalModelList;
    }
}
