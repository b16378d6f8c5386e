/*
 * Reads and writes string and int settings in one private SharedPreferences file named by name,
 * keyed by each KeyType's getKey() string. Writes use commit(), which saves synchronously before
 * returning.
 */
package com.ui.uiframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ui.uiframework.senum.KeyType;

public class SharedPreferencesUtil {
    private static String name = "CUSTOM_TITLE";

    public static void setValue(Context context, KeyType key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
//创建editor对象
        SharedPreferences.Editor edit = sharedPreferences.edit();
//存储数据
        edit.putString(key.getKey(), value);
//提交数据
        edit.commit();
    }

    public static String getValue(Context context, KeyType key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns null when the key has never been written.
        return sharedPreferences.getString(key.getKey(), null);
    }

    public static void setValue(Context context, KeyType key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
//创建editor对象
        SharedPreferences.Editor edit = sharedPreferences.edit();
//存储数据
        edit.putInt(key.getKey(), value);
//提交数据
        edit.commit();
    }

    public static int getIntValue(Context context, KeyType key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent, so a stored 0 and a missing value look the same.
        // getInt throws ClassCastException if the key holds a string written by the other
        // setValue.
        return sharedPreferences.getInt(key.getKey(), 0);
    }
}
