/*
 * Version check reply: adds the package url, release notes and an upgrade flag whose values match
 * VersionCheckDialog's status.
 */
package com.dalvitec.version.model;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 版本检查的响应：mandatoryUpgrade为"1"可选升级，"2"强制升级，其他为无需升级
 */
public class VersionResponseModel extends BaseResponse {
    private String downloadUrl;
    private String versionContent;
    private String mandatoryUpgrade;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public String getMandatoryUpgrade() {
        return mandatoryUpgrade;
    }
}
