/*
 * Logs through Log.e only while the shared BaseClientInfo flag is on, with a null tag or text
 * logged as empty; CloseLog and Switch set that flag.
 */
package com.dalvitec.data.utils;

import android.util.Log;

import com.dalvitec.data.common.info.BaseClientInfo;

public class DataLog {
    public static void e(String key,String content){
        if(BaseClientInfo.getInstance().isLogTag())
        Log.e(key==null?"":key,content==null?"":content);
    }

    public static void CloseLog(){
        BaseClientInfo.getInstance().setLogTag(false);
    }

    public static void Switch(boolean isOpen){
        BaseClientInfo.getInstance().setLogTag(isOpen);
    }
}
