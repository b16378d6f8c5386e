/*
 * Reply holding the advertisement list, each entry a type code and a path. The class only reads
 * these values. Callers fall back to local advertisements when the list is empty.
 */
package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 广告返回，advertisementLst 为空时显示本地广告
 */
public class AdvertisementResponse extends BaseResponse {

    private List<Advertisement> advertisementLst;

    public List<Advertisement> getAdvertisementLst() {
        return advertisementLst;
    }

    /**
     * Serializable, so an entry can be passed through an Intent or Bundle.
     */
    public static class Advertisement implements Serializable {
        /**
         * "1" 图片地址, "2" 点击链接, "3" 展示统计链接
         */
        private String advertType;

        /**
         * What this path means depends on advertType: an image address, a click link or a
         * display-count link.
         */
        private String advertPath;

        public String getAdvertType() {
            return advertType;
        }

        public String getAdvertPath() {
            return advertPath;
        }
    }
}
