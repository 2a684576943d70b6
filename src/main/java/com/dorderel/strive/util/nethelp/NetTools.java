/*
 * Static helpers that read Android's connectivity, telephony and Wi-Fi services. They classify the
 * current connection either as an int NETWORK_* code (NONE 0, WIFI 1, MOBILE 2, 2G 3, 3G 4,
 * UNKNOWN -1) or as a display string, and they report device and address details. A mobile link
 * counts as 2G only on GPRS or EDGE, and every other mobile network type is reported as 3G. isWifi
 * and is3G do not query the system; they read the type last stored in NewNetworkInfoObservable.
 * getHostbyWAP uses the context stored by initApplicationContext, so that method must be called
 * first.
 */
package com.dorderel.strive.util.nethelp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 网络类
 */
public class NetTools {

    /**
     * Display labels returned by getNetworkStringByType and getNetType.
     */
    public static final String UNKNOWN = "Unknown";

    public static final String NET_UNAVAILABLE = "None";

    public static final String TYPE_MOBILE = "Mobile";

    public static final String NET_TYPE_WIFI = "WiFi";

    public static final String G2 = "2G";

    public static final String G3 = "3G";

    /**
     * Int codes. getNetworkStringByType and isNetAvailable accept NETWORK_MOBILE (2), but neither
     * getNetworkType nor checkNetState returns it.
     */
    public static final int NETWORK_WIFI = 1;

    public static final int NETWORK_2G = 3;

    public static final int NETWORK_3G = 4;

    public static final int NETWORK_MOBILE = 2;

    public static final int NETWORK_NONE = 0;

    /**
     * getNetworkType returns this when the active network is available but its type name is
     * neither "wifi" nor "mobile".
     */
    public static final int NETWORK_UNKNOWN = -1;

    /***
     * 联通
     */
    public static final String UNICOM_3GNET = "3gnet";
    /**
     * Holds the same value as WAP_3G below; UNIWAP likewise repeats UNICOM_UNIWAP.
     */
    public static final String UNICOM_3GWAP = "3gwap";

    public static final String UNICOM_UNINET = "uninet";
    public static final String UNICOM_UNIWAP = "uniwap";

    /***
     * 电信
     */
    public static final String CTNET = "ctnet";
    public static final String CTWAP = "ctwap";

    /***
     * 移动
     */
    public static final String CMWAP = "cmwap";
    public static final String CMNET = "cmnet";

    public static final String WAP_3G = "3gwap";
    public static final String UNIWAP = "uniwap";


    /**
     * Content URI of the preferred-APN row in the platform's telephony provider.
     */
    public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Holds the same text as NET_UNAVAILABLE. getAccessPoint returns it when there is no connected
     * network, and hasAvailableNetwork tests against it.
     */
    public static final String INVALID_ACCESS_POINT = "None";

    /**
     * APN name lists, filled only in the static block below. The two not_permit lists receive no
     * entries here.
     */
    public static final ArrayList<String> list_3g = new ArrayList<String>();
    public static final ArrayList<String> list_2g = new ArrayList<String>();

    public static final ArrayList<String> list_3g_net = new ArrayList<String>();
    public static final ArrayList<String> list_2g_net = new ArrayList<String>();

    public static final ArrayList<String> list_3g_wap = new ArrayList<String>();
    public static final ArrayList<String> list_2g_wap = new ArrayList<String>();

    public static final ArrayList<String> list_3gnet_not_permit = new ArrayList<String>();
    public static final ArrayList<String> list_2gnet_not_permit = new ArrayList<String>();

    /**
     * Overwritten on every path of each getNetworkType call.
     */
    public static int NETWORK_CURRENT;

    public static int network_current = NETWORK_UNKNOWN;

    /**
     * Set only by initApplicationContext and read by getHostbyWAP through getApplicationContext.
     * It stays null until that call.
     */
    public static Context context;

    static {
        list_3g_net.add(UNICOM_3GNET);
        list_3g_net.add(CTNET);
        list_3g_net.add(CMNET);

        list_3g_wap.add(WAP_3G);
        list_3g_wap.add(CTWAP);
        list_3g_wap.add(CMWAP);

        // Net names go in before wap names, so list_3g reads 3gnet, ctnet, cmnet, 3gwap, ctwap,
        // cmwap. list_2g likewise reads uninet, uniwap.
        list_3g.addAll(list_3g_net);
        list_3g.addAll(list_3g_wap);

        list_2g_net.add(UNICOM_UNINET);

        list_2g_wap.add(UNICOM_UNIWAP);

        list_2g.addAll(list_2g_net);
        list_2g.addAll(list_2g_wap);
    }

    /**
     * No active network, or one that is not available, gives NETWORK_NONE (0). An available mobile
     * network on EDGE gives NETWORK_2G (3), and one on any other radio type gives NETWORK_3G (4).
     */
    public static int getNetworkType(Context context) {
        int mNetWorkType = NETWORK_UNKNOWN;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            // The comparison is on the type name and ignores case. Any other transport keeps
            // NETWORK_UNKNOWN.
            if (activeNetInfo.getTypeName().equalsIgnoreCase("wifi")) {
                mNetWorkType = NETWORK_WIFI;
            } else if (activeNetInfo.getTypeName().equalsIgnoreCase("mobile")) {
                TelephonyManager mTelephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                int nNetWorkType = mTelephonyManager.getNetworkType();
                if (nNetWorkType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nNetWorkType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    mNetWorkType = NETWORK_2G;
                } else {
                    mNetWorkType = NETWORK_3G;
                }
            }
        } else {
            mNetWorkType = NETWORK_NONE;
        }
        NETWORK_CURRENT = mNetWorkType;
        return mNetWorkType;
    }

    /**
     * Inverse of the int codes. Any value not listed, including NETWORK_UNKNOWN, falls through to
     * "Unknown".
     */
    public static String getNetworkStringByType(int nNetType) {
        String strNetType = UNKNOWN;
        switch (nNetType) {
            case NETWORK_NONE:
                strNetType = NET_UNAVAILABLE;
                break;
            case NETWORK_MOBILE:
                strNetType = TYPE_MOBILE;
                break;
            case NETWORK_2G:
                strNetType = G2;
                break;
            case NETWORK_3G:
                strNetType = G3;
                break;
            case NETWORK_WIFI:
                strNetType = NET_TYPE_WIFI;
                break;
            default:
                strNetType = UNKNOWN;
        }
        return strNetType;
    }

    /**
     * True only when an active network exists and reports itself available. A null context returns
     * false without touching any system service.
     */
    public static boolean checkNetworkAvalible(Context context) {
        if (context == null) {
            return false;
        }
        boolean checkResult = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        checkResult = (activeNetInfo != null && activeNetInfo.isAvailable());
        return checkResult;
    }

    /**
     * Returns null when no telephony service exists. The platform's getDeviceId requires the
     * phone-state permission.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Returns "" when the Wi-Fi service or its connection info is missing. Otherwise it returns
     * whatever getMacAddress gives, which can itself be null.
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        String mac = "";
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        if (wifiInfo != null) {
            mac = wifiInfo.getMacAddress();
        }
        return mac;
    }

    /**
     * Walks every interface in enumeration order and returns the first non-loopback address, which
     * may be IPv4 or IPv6. It returns null when there is none or when the enumeration throws
     * SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    /**
     * An available network has only two outcomes: TYPE_WIFI gives "WiFi" and every other type
     * gives "Mobile". Anything else gives "None".
     */
    public static String getNetType(Context context) {

        String networkType = NET_UNAVAILABLE;

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();

        if (activeNetInfo != null && activeNetInfo.isAvailable()) {

            int netType = activeNetInfo.getType();
            if (ConnectivityManager.TYPE_WIFI == netType) {
                networkType = NET_TYPE_WIFI;
            } else {
                networkType = TYPE_MOBILE;
            }

        }
        return networkType;
    }


    /**
     * For Wi-Fi this returns the type name. For other networks it returns the network's extra info
     * when that is non-empty, and falls back to the type name otherwise.
     */
    public static String getAccessPoint(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);// 获取网络管理器
        String apn = INVALID_ACCESS_POINT;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Stricter than checkNetworkAvalible, because the state must be CONNECTED rather than
        // merely available.
        if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return INVALID_ACCESS_POINT;
        }
        apn = networkInfo.getTypeName();// 获取网络连接接入点。
        if (apn != null && !apn.equalsIgnoreCase("WIFI")) {
            String mobiName = networkInfo.getExtraInfo();
            if (mobiName != null && !mobiName.equals("")) {
                apn = mobiName;
            }
        }
        return apn;
    }

    /**
     * True when getAccessPoint yields a non-empty name other than "None".
     */
    public static boolean hasAvailableNetwork(Context context) {
        String ap = getAccessPoint(context);
        return !TextUtils.isEmpty(ap) && !ap.equals(INVALID_ACCESS_POINT);
    }

    /**
     * True for the WIFI, 3G, 2G and MOBILE codes. NONE, UNKNOWN and any other value give false.
     */
    public static boolean isNetAvailable(int netType) {
        if (netType == NetTools.NETWORK_WIFI) {
            return true;
        } else if (netType == NetTools.NETWORK_3G) {
            return true;
        } else if (netType == NetTools.NETWORK_2G) {
            return true;
        } else if (netType == NetTools.NETWORK_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * Like getNetworkType, but with extra gates and without updating NETWORK_CURRENT. Wi-Fi counts
     * only if the Wi-Fi radio is enabled and the active network is TYPE_WIFI. Mobile counts only
     * if the SIM is ready and the network is available. For example, a Wi-Fi active network with
     * the radio reported as not enabled goes to the telephony branch, and with no ready SIM the
     * result is NETWORK_NONE.
     */
    public static int checkNetState(Context context) {
        int currentNetType = NETWORK_NONE;
        WifiManager wiFiManager;
        ConnectivityManager cManager;
        NetworkInfo networkInfo;
        TelephonyManager mTelephonyManager;
        int phoneType;
        wiFiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = cManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Check if the device is connected through WiFi.
            if (wiFiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                currentNetType = NETWORK_WIFI;
            } else {
                mTelephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
                        && networkInfo.isAvailable()) {
                    phoneType = mTelephonyManager.getNetworkType();
                    if (phoneType == TelephonyManager.NETWORK_TYPE_GPRS
                            || phoneType == TelephonyManager.NETWORK_TYPE_EDGE) {
                        currentNetType = NETWORK_2G;
                    } else {
                        currentNetType = NETWORK_3G;
                    }
                }
            }

        }
        return currentNetType;
    }

    /**
     * Before any setNetType call the stored type is -2, so both isWifi and is3G return false.
     */
    public static boolean isWifi() {
        return NewNetworkInfoObservable.getInstance().getCurrentNetType() == NETWORK_WIFI;
    }

    public static boolean is3G() {
        return NewNetworkInfoObservable.getInstance().getCurrentNetType() == NETWORK_3G;
    }

    /***
     * 获取wap代理host
     */
    public static String getHostbyWAP() {
        String proxyHost = null;
        if (getApplicationContext() == null) {
            return proxyHost;
        }
        // On Wi-Fi no WAP proxy applies, so this returns null.
        if (isWifi()) {
            return proxyHost;
        }
        try {
            ConnectivityManager mag = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mag == null) {
                return proxyHost;
            }
            // Reads the mobile network's info directly, not the active network's.
            NetworkInfo mobInfo = mag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobInfo == null) {
                return proxyHost;
            }
            String extrainfo = mobInfo.getExtraInfo();
            if (extrainfo == null) {
                return proxyHost;
            }
            // Lowercased so the checks below ignore case. The first three names must match
            // exactly, while the ctwap case only needs the name to contain "ctwap".
            extrainfo = extrainfo.toLowerCase(Locale.US);

            if (extrainfo.equals("cmwap")
                    || extrainfo.equals("3gwap")
                    || extrainfo.equals("uniwap")) {
                proxyHost = "10.0.0.172";
            } else if (extrainfo.toLowerCase().contains("ctwap".toLowerCase())) {
                proxyHost = "10.0.0.200";
            }
        } catch (Exception e) {
        }

        // Null means no proxy host. That results from no stored context, Wi-Fi, a missing service
        // or info, an unmatched name, or an exception while reading.
        return proxyHost;
    }

    /**
     * Stores the context that getHostbyWAP reads.
     */
    public static void initApplicationContext(Context context) {
        NetTools.context = context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    /***
     * 中国电信CTWAP网络模式
     */
    public static boolean isCtwap(Context context) {
        // A null context or Wi-Fi, as reported by isWifi, returns false before any service is
        // queried.
        boolean isCtwap = false;
        if (context == null) {
            return isCtwap;
        }
        if (isWifi()) {
            return isCtwap;
        }
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // First decides whether any usable connection exists. That means an available active
        // network, or an active network that is not available while background data is allowed.
        if (info != null && info.isAvailable()) {
            isCtwap = true;
        } else if (info != null && mConnectivity != null) {
            final boolean bkData = mConnectivity.getBackgroundDataSetting();
            if (bkData) {
                isCtwap = true;
            }
        }
        if (!isCtwap) {
            return isCtwap;
        }
        // info is non-null here, because isCtwap can only be true after a branch that checked it.
        int netType = info.getType();
        // The final answer is true only for a TYPE_MOBILE network whose extra info contains
        // "ctwap", ignoring case.
        if (netType == ConnectivityManager.TYPE_MOBILE) {
            if (isNotEmpty(info.getExtraInfo())) {
                if (info.getExtraInfo().toLowerCase()
                        .contains(CTWAP.toLowerCase())) {
                    isCtwap = true;
                } else {
                    isCtwap = false;
                }
            } else {
                isCtwap = false;
            }
        } else {
            isCtwap = false;
        }
        return isCtwap;
    }

    /**
     * 是否 不为空
     */
    public static boolean isNotEmpty(String str) {
        // Trims first, so a whitespace-only string such as "  " counts as empty. isNotEmpty and
        // isEmpty always give opposite answers.
        return str != null && !"".equals(str.trim());
    }

    /**
     * 检测 是否为空
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

}
