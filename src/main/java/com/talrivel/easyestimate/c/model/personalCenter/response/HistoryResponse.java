/*
 * Response wrapper around a list of Assess history records; the setter stores the list reference
 * as given, so the getter returns null until it is set.
 */
package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.bean.Assess;

import java.util.List;

public class HistoryResponse extends BaseResponse {
    /**
     * 历史记录
     */
    private List<Assess> historyList;

    public List<Assess> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<Assess> historyList) {
        this.historyList = historyList;
    }
}
