/*
 * Stores the client's session and identity values (token, server URL, user, project, company,
 * phone, log flag) in shared preferences through SharedPrefUtil, one preference key per value. The
 * object caches nothing, so every getter reads the stored value again and every setter writes
 * through at once; the singleton only gives all callers one access point.
 */
package com.dalvitec.data.common.info;

import com.dalvitec.data.utils.SharedPrefUtil;

/**
 * 基础引用信息
 */

public class BaseClientInfo {

    /**
     * These strings are the preference keys, so renaming one leaves values saved under the old key
     * unreadable.
     */
    private static final String TOKEN_ERR_CODE = "TOKEN_ERR_CODE";
    private static final String PROJECT_CODE = "PROJECT_CODE";
    private static final String COMPANY_CODE = "COMPANY_CODE";
    private static final String USER_ACCOUNT = "USER_ACCOUNT";
    private static final String TOKEN = "TOKEN";
    private static final String URL = "URL";
    private static final String OS = "OS";
    private static final String LOG_TAG = "LOG_TAG";
    private static final String TEL = "TEL";//电话
    private static final String USER_ID = "USER_ID";
    private static BaseClientInfo instance;

    public static BaseClientInfo getInstance() {
        if (instance == null) {
            instance = new BaseClientInfo();
        }
        return instance;
    }

    public void setToken(String token) {
        SharedPrefUtil.putValue(TOKEN, token);
    }

    public void setUrl(String url) {
        SharedPrefUtil.putValue(URL, url);
    }

    public void setLogTag(boolean logTag) {
        SharedPrefUtil.putValue(LOG_TAG, logTag);
    }

    public String getToken() {
        // The default "" is what callers see when no token is stored, so they should test for
        // emptiness rather than null.
        return SharedPrefUtil.getValue(TOKEN, "");
    }

    public String getUrl() {
        return SharedPrefUtil.getValue(URL, "");
    }

    public boolean isLogTag() {
        // Logging counts as on until setLogTag(false) has been saved.
        return SharedPrefUtil.getValue(LOG_TAG, true);
    }

    public String getOS() {
        // This class never writes the OS key, so unless some other code stores it the result is
        // the default "2".
        return SharedPrefUtil.getValue(OS, "2");
    }

    public void setUserId(String userId) {
        SharedPrefUtil.putValue(USER_ID, userId);
    }

    public String getUserId() {
        return SharedPrefUtil.getValue(USER_ID, "");
    }


    public void setProjectCode(String projectCode) {
        SharedPrefUtil.putValue(PROJECT_CODE, projectCode);
    }

    public String getProjectCode() {
        return SharedPrefUtil.getValue(PROJECT_CODE, "");
    }

    public String getUserAccount() {
        return SharedPrefUtil.getValue(USER_ACCOUNT, "");
    }

    public void setUserAccount(String userAccount) {
        SharedPrefUtil.putValue(USER_ACCOUNT, userAccount);
    }

    public String getTel() {
        return SharedPrefUtil.getValue(TEL, "");
    }

    public void setTel(String tel) {
        SharedPrefUtil.putValue(TEL, tel);
    }

    public void setCompanyCode(String companyCode) {
        SharedPrefUtil.putValue(COMPANY_CODE, companyCode);
    }

    public String getCompanyCode() {
        return SharedPrefUtil.getValue(COMPANY_CODE, "");
    }

    public String getTokenErrCode() {
        // Unlike the other string getters, this one defaults to "-2" rather than "".
        return SharedPrefUtil.getValue(TOKEN_ERR_CODE, "-2");
    }

    public void setTokenErrCode(String tokenErrCode) {
        SharedPrefUtil.putValue(TOKEN_ERR_CODE, tokenErrCode);
    }

}
