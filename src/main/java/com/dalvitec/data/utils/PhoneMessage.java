/*
 * Gathers device and app facts. A lazily built singleton reads the package info and the telephony
 * service once from the application context. Its getters return version, phone and build fields,
 * or an empty string when a lookup found nothing. Network state and process names are queried
 * afresh on each call.
 */
package com.dalvitec.data.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dalvitec.data.common.app.DataApplication;

import java.util.List;

public class PhoneMessage {
    private static PhoneMessage phoneMessage;
    private PackageInfo pi;
    private TelephonyManager telephonyManager;

    private PhoneMessage() {
        PackageManager pm = DataApplication.getContext().getPackageManager();
        try {
            // GET_ACTIVITIES also fills in the activity list. If the package lookup fails, pi
            // stays null and both version getters return an empty string.
            pi = pm.getPackageInfo(DataApplication.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        telephonyManager = (TelephonyManager) DataApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static PhoneMessage getInstance() {
        if (phoneMessage == null) {
            phoneMessage = new PhoneMessage();
        }
        return phoneMessage;
    }

    /**
     * 判定当前网络是否可用
     *
     * @return 当前网络是否可用
     */
    public boolean isNetworkAvailable() {
        // Becomes true as soon as any network reports CONNECTED; no manager or no networks gives
        // false.
        boolean __state = false;
        ConnectivityManager manager = (ConnectivityManager) DataApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] mNetworkInfo = manager.getAllNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.length > 0) {
                for (int i = 0; i < mNetworkInfo.length; ++i) {
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        __state = true;
                        break;
                    }
                }
            }
        }
        return __state;
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    public static String getProcessName(Context cxt, int pid) {
        // Scans the running processes for the pid and returns that process's name, or null when
        // the list is unavailable or no entry matches.
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public String getVersionCode() {
        if (pi != null) {
            // Version code as decimal text, e.g. 12 becomes "12".
            return pi.versionCode + "";
        }
        return "";
    }

    public String getVersionName() {
        if (pi != null) {
            return pi.versionName;
        }
        return "";
    }

    public String getImei() {
        if (telephonyManager != null) {
            // Returned as the platform gives it; Android requires the phone-state permission for
            // this call and the line number one.
            return telephonyManager.getDeviceId();
        }
        return "";
    }

    public String getTel() {
        if (telephonyManager != null) {
            return telephonyManager.getLine1Number();
        }
        return "";
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getMaker() {
        return Build.MANUFACTURER;
    }

    public String getSystemInfo() {
        return Build.VERSION.RELEASE;
    }
}
