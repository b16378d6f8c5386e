package com.talrivel.easyestimate.c.utils;

/**
 * 首选项管理
 */
public class PreferencesUtils {
    /**
     * Key under which the user id is kept in preferences.
     */
    public static final String USER_ID = "USER_ID";//userId
}
