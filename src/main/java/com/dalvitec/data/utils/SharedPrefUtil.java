/*
 * Stores and reads int, boolean, String and long settings in one private preferences file named
 * SETTING, reached through the application context on every call. Each write and the clear commit
 * synchronously before returning.
 */
package com.dalvitec.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvitec.data.common.app.DataApplication;

/**
 * 用于Sharedpreferences数据的存取
 */

public class SharedPrefUtil {
    private static final String SETTING = "SETTING";

    /**
     * The overload is picked by the value's static type, so putValue(key, 5) stores an int and
     * putValue(key, 5L) a long. Reading a key back through a getter of another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static void putValue(String key, int value) {
        SharedPreferences.Editor sp = DataApplication.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE)
                .edit();
        sp.putInt(key, value);
        // commit writes to disk on the calling thread; its boolean result is ignored.
        sp.commit();
    }

    public static void putValue(String key, boolean value) {
        SharedPreferences.Editor sp = DataApplication.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE)
                .edit();
        sp.putBoolean(key, value);
        sp.commit();
    }

    public static void putValue(String key, String value) {
        SharedPreferences.Editor sp = DataApplication.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE)
                .edit();
        sp.putString(key, value);
        sp.commit();
    }

    public static void putValue(String key, long value) {
        SharedPreferences.Editor sp = DataApplication.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE)
                .edit();
        sp.putLong(key, value);
        sp.commit();
    }

    /**
     * Returns defValue when the key is absent.
     */
    public static int getValue(String key, int defValue) {
        SharedPreferences sp = DataApplication.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static boolean getValue(String key, boolean defValue) {
        SharedPreferences sp = DataApplication.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static String getValue(String key, String defValue) {
        SharedPreferences sp = DataApplication.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static long getValue(String key, long defValue) {
        SharedPreferences sp = DataApplication.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /**
     * 清空所有数据
     */
	public static void clear() {
		// Removes every key in the SETTING file.
		SharedPreferences.Editor sp = DataApplication.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
		sp.clear();
		sp.commit();
	}
}
