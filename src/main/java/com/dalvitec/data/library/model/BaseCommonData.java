/*
 * Serializable bean holding the session token, app version, device details, phone numbers, project
 * and company codes and a transaction number. Each field is a String with a plain getter and
 * setter and no checks, so any value may be null. Subclasses such as BaseRequest inherit every
 * field and the Serializable marker.
 */
package com.dalvitec.data.library.model;

import java.io.Serializable;

/**
 * 每个请求都携带的公共数据
 */
public class BaseCommonData implements Serializable {
    /**
     * Session token; null until a caller sets it.
     */
    private String token;
    /**
     * Held as text, unlike the integer version code of an Android package.
     */
    private String versionCode;
    private String versionName;
    /**
     * Device identifier as text; nothing here reads it from the system.
     */
    private String imei;
    private String localTel;
    private String phoneModel;
    private String systemInfo;
    private String maker;
    /**
     * Operating system text; no default is filled in here.
     */
    private String os;
    private String projectCode;
    private String tel;
    private String companyCode;
    /**
     * Transaction number; this class neither generates nor checks it.
     */
    private String transNo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocalTel() {
        return localTel;
    }

    public void setLocalTel(String localTel) {
        this.localTel = localTel;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }
}
