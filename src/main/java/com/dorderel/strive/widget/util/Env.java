/*
 * Holds device, screen and package details in static fields that any code can read or reassign.
 * init fills the device name, IMEI, SDK and release strings, and version info from the running
 * package. Until init runs, readers see the defaults declared here. init never sets DENSITY,
 * SCREEN_WIDTH or SCREEN_HEIGHT, so they stay at 1 unless assigned elsewhere.
 */
package com.dorderel.strive.widget.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 环境配置类：
 * 一些设备、包等基本信息在此加载 分发
 * 注意 可以被动态改变以满足一些要求 因此在使用的时候需要注意 但一般情况下不改变
 *
 */
public class Env {

    public static final boolean DEBUG_MODE = true;
    private static final String TAG = Env.class.getSimpleName();
    public static float DENSITY = 1;
    public static int SCREEN_WIDTH = 1;
    public static int SCREEN_HEIGHT = 1;
    public static String IMEI = "";
    public static String DEVICE_NAME = "";
    public static String SDK_VERSION = "";
    public static String RELEASE_VERSION = "";
    public static int VERSION_CODE = 0;
    public static String VERSION_NAME = "";
    public static String V_VERSION_NAME = ""; // V + VERSION_NAME
    public static String APP_NAME = "luck";
    public static int CHANNEL = 3;               // 渠道ID

    /**
     * Call once with a Context before reading the device or version fields; every call overwrites
     * them.
     */
    public static final void init(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        IMEI = tm.getDeviceId();
        // Joins manufacturer and model with an underscore, so manufacturer "Acme" and model "X1"
        // give "Acme_X1".
        DEVICE_NAME = new StringBuilder(String.valueOf(Build.MANUFACTURER)).append("_").append(Build.MODEL).toString();
        SDK_VERSION = Build.VERSION.SDK;

        RELEASE_VERSION = Build.VERSION.RELEASE;
        try {

            // If the package lookup fails, the error is logged and VERSION_NAME, VERSION_CODE and
            // V_VERSION_NAME keep their earlier values.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            VERSION_NAME = packageInfo.versionName;
            VERSION_CODE = packageInfo.versionCode;
            // Prefixes the version name, so "2.1" becomes "V2.1".
            V_VERSION_NAME = "V" + VERSION_NAME;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "init package info error", e);
        }
    }
}
