/*
 * Lazily created singleton holding the signed-in user's profile and chat and push credentials. No
 * value is kept in fields: each setter writes a SharedPrefUtil key and each getter reads it back
 * with an empty-string default, so values outlive the process and every caller sees the same data.
 * clear() logs out of the chat client and then blanks the stored profile keys, including ones
 * inherited from BaseClientInfo.
 */
package com.talrivel.easyestimate.c.config;

import com.hyphenate.chat.EMClient;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.utils.SharedPrefUtil;

/**
 * 单例类，用户信息
 */

public class ClientInfo extends BaseClientInfo {

    //微信唯一标示
    private static final String OPEN_ID = "OPEN_ID";
    //微信昵称
    private static final String NICKNAME = "NICKNAME";
    //微信头像
    private static final String ICON_URL = "ICON_URL";
    //用户类型

    private static final String USER_TYPE = "USER_TYPE";
    //用户code
    private static final String USER_CODE = "USER_CODE";
    //用户账号
    private static final String USER_ACCOUNT = "USER_ACCOUNT";
    //用户密码
    private static final String USER_PASSWORD = "USER_PASSWORD";

    //聊天室id
    private String roomId;
    /**
     * 环信id
     */
    private static final String USER_CHATACCOUND = "USER_CHATACCOUND";

    /**
     * 环信密码
     */
    private static final String USER_CHATPWD = "USER_CHATPWD";

    /**
     * 极光推送别名
     */
    private static final String JPUSH_ALIAS = "JPUSH_ALIAS";

    /**
     * Null until getInstance first runs, so callers go through getInstance rather than reading
     * this field.
     */
    public static ClientInfo clientInfo;

    public static ClientInfo getInstance() {
        if (clientInfo == null) {
            clientInfo = new ClientInfo();
        }
        return clientInfo;
    }

    public void setOpenId(String openId) {
        SharedPrefUtil.putValue(OPEN_ID, openId);
    }

    public void setNickname(String nickname) {
        SharedPrefUtil.putValue(NICKNAME, nickname);
    }

    public void setIconUrl(String iconUrl) {
        SharedPrefUtil.putValue(ICON_URL, iconUrl);
    }

    public void setUserType(String userType) {
        SharedPrefUtil.putValue(USER_TYPE, userType);
    }

    public String getNickname() {
        // A key that was never written yields the empty-string default passed here.
        return SharedPrefUtil.getValue(NICKNAME, "");
    }

    public String getIconUrl() {
        return SharedPrefUtil.getValue(ICON_URL, "");
    }

    public String getUserType() {
        return SharedPrefUtil.getValue(USER_TYPE, "");
    }

    public String getOpenId() {
        return SharedPrefUtil.getValue(OPEN_ID, "");
    }


    public String getUserCode() {
        return SharedPrefUtil.getValue(USER_CODE, "");
    }

    public void setUserCode(String userCode) {
        SharedPrefUtil.putValue(USER_CODE, userCode);
    }

    /**
     * Overrides the base accessor so the account sits under this class's own USER_ACCOUNT key.
     */
    @Override
    public void setUserAccount(String userAccount) {
        SharedPrefUtil.putValue(USER_ACCOUNT, userAccount);
    }

    public void setUserPassword(String userPassword) {
        SharedPrefUtil.putValue(USER_PASSWORD, userPassword);
    }

    @Override
    public String getUserAccount() {
        return SharedPrefUtil.getValue(USER_ACCOUNT, "");
    }

    public String getUserPassword() {
        return SharedPrefUtil.getValue(USER_PASSWORD, "");
    }

    /**
     * Stored in preferences under USER_ROOMID; the roomId field is not touched.
     */
    public void setRoomId(String roomId) {
        SharedPrefUtil.putValue(USER_ROOMID, roomId);
    }

    public String getRoomId() {
        return SharedPrefUtil.getValue(USER_ROOMID, "");
    }

    /**
     * Static, so it is set before any instance method runs even though it is declared after them.
     */
    private static final String USER_ROOMID = "USER_ROOMID";//聊天的

    public void setImUserName(String ImUserName) {
        SharedPrefUtil.putValue(USER_CHATACCOUND, ImUserName);
    }

    public String getImUserName() {
        return SharedPrefUtil.getValue(USER_CHATACCOUND, "");
    }

    public void setImPassword(String ImPassword) {
        SharedPrefUtil.putValue(USER_CHATPWD, ImPassword);
    }

    public String getImPassword() {
        return SharedPrefUtil.getValue(USER_CHATPWD, "");
    }

    public String getJpushAlias() {
        return SharedPrefUtil.getValue(JPUSH_ALIAS, "");
    }

    public void setJpushAlias(String alias) {
        SharedPrefUtil.putValue(JPUSH_ALIAS, alias);
    }

    /**
     * Logs out of the chat client first, passing true to logout, then overwrites each key with an
     * empty string; room id and push alias are left as they were.
     */
    public void clear() {
        EMClient.getInstance().logout(true);
        // setUserId, setTel and setToken come from BaseClientInfo.
        setUserId("");
        setIconUrl("");
        setUserAccount("");
        setNickname("");
        setTel("");
        setToken("");
        setUserCode("");
        setUserType("");
        setImPassword("");
        setImUserName("");
        setUserPassword("");
        setOpenId("");
    }
}
